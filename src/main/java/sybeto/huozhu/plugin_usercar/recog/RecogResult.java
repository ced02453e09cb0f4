package sybeto.huozhu.plugin_usercar.recog;

/**
 * One answer of the recognizer: the texts heard, best first, or the error.
 */
public class RecogResult {
    private final String[] resultsRecognition;
    private final int error;
    private final String desc;

    public RecogResult(String[] resultsRecognition, int error, String desc) {
        this.resultsRecognition = resultsRecognition;
        this.error = error;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
