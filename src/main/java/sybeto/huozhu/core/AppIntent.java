package sybeto.huozhu.core;

import android.content.Intent;

/**
 * A plug-in's entry that the host calls to open it; the intent says where from ("from").
 */
public interface AppIntent {
    void startAppActivity(Intent intent);
}
