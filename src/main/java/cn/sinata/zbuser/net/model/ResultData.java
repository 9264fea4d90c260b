package cn.sinata.zbuser.net.model;

/**
 * The backend's reply: result_code 0 is success, any other code a failure described by message.
 */
public class ResultData<T> {
    /**
     * Field names match the reply's JSON keys, because Gson reads them by name.
     */
    private int result_code;
    private String message;
    private T data;

    public int getResult_code() {
        return result_code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
