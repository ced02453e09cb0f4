/*
 * Constant integer codes: a message code, wake-up states in the 7000s, speech states from 2 to 10,
 * and 8001 for the uninitialised state. All values differ, so a single int can carry any of them.
 */
package sybeto.huozhu.plugin_usercar.recog;

public interface IStatus {
    public static final int WHAT_MESSAGE_STATUS = 9001;
    // 唤醒状态
    public static final int STATUS_WAKEUP_SUCCESS = 7001;
    public static final int STATUS_WAKEUP_EXIT = 7003;
    public static final int STATUS_FINISHED = 6;
    public static final int STATUS_STOPPED = 10;
    /**
     * 长语音识别状态
     */
    public static final int STATUS_LONG_SPEECH_FINISHED = 7;
    public static final int STATUS_NONE = 2;
    public static final int STATUS_READY = 3;
    public static final int STATUS_SPEAKING = 4;
    public static final int STATUS_RECOGNITION = 5;

    //未初始化时的状态
    public static final int STATUS_WAITING_READY = 8001;
}
