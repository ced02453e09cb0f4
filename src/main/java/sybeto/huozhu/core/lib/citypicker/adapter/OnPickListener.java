package sybeto.huozhu.core.lib.citypicker.adapter;

import sybeto.huozhu.core.lib.citypicker.model.City;

/**
 * What the city picker tells: the city picked and its row (-1 when the picker is cancelled), or
 * that the user asks to be located again.
 */
public interface OnPickListener {
    void onPick(int position, City data);

    void onLocate();
}
