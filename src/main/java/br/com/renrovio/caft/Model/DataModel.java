package br.com.renrovio.caft.Model;

/**
 * The data of a reply: the output's state and the implement's mode.
 */
public class DataModel {

    private boolean pin;

    private ModeType mode;

    public void setPin(boolean pin) {
        this.pin = pin;
    }

    public ModeType getMode() {
        return mode;
    }

    public void setMode(ModeType mode) {
        this.mode = mode;
    }
}
