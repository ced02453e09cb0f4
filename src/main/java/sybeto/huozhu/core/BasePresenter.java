package sybeto.huozhu.core;

/**
 * The presenter that a screen may hand back from initPresenter(); the screens here use none.
 */
public class BasePresenter {
}
