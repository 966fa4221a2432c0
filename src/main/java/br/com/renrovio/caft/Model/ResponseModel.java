package br.com.renrovio.caft.Model;

/**
 * The controller's reply: whether it succeeded, its message and its data, if any.
 */
public class ResponseModel {

    private boolean success;

    private String message;

    private DataModel data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataModel getData() {
        return data;
    }

    public void setData(DataModel data) {
        this.data = data;
    }
}
