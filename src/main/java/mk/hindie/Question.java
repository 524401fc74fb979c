/*
 * Holds one quiz question as seven strings fixed at construction and read back through plain
 * getters; QuizHalper builds one per table row, and the tests compare its text with what the
 * screens show.
 */
package mk.hindie;

/**
 * One quiz question: its text, options A to E and the answer, which is the text of one of options
 * A to D. Option E is shown beside the question and is never an answer.
 */
public class Question {
    private final String QUESTION;
    private final String OPTA;
    private final String OPTB;
    private final String OPTC;
    private final String OPTD;
    private final String OPTE;
    private final String ANSWER;

    /**
     * Stores the values as given, with no null or consistency check, so nothing here makes ANSWER
     * equal one of OPTA to OPTD; QuizHalperTest checks that across the bank.
     */
    public Question(String QUESTION, String OPTA, String OPTB, String OPTC, String OPTD, String OPTE,
                    String ANSWER) {
        this.QUESTION = QUESTION;
        this.OPTA = OPTA;
        this.OPTB = OPTB;
        this.OPTC = OPTC;
        this.OPTD = OPTD;
        this.OPTE = OPTE;
        this.ANSWER = ANSWER;
    }

    public String getQUESTION() {
        return QUESTION;
    }

    public String getOPTA() {
        return OPTA;
    }

    public String getOPTB() {
        return OPTB;
    }

    public String getOPTC() {
        return OPTC;
    }

    public String getOPTD() {
        return OPTD;
    }

    public String getOPTE() {
        return OPTE;
    }

    public String getANSWER() {
        return ANSWER;
    }
}
