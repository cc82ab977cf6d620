package com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils;

/**
 * A value with its loading status, as the repositories hand it to the screens. An error may carry
 * the server's HTTP status code.
 */
public class Resource<T> {

    public enum Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    public final Status status;
    public final T data;
    public final String message;
    public final Integer code;

    public Resource(Status status, T data, String message, Integer code) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.code = code;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null, null);
    }

    public static <T> Resource<T> error(String message, T data) {
        return new Resource<>(Status.ERROR, data, message, null);
    }

    public static <T> Resource<T> error(String message, T data, Integer code) {
        return new Resource<>(Status.ERROR, data, message, code);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null, null);
    }
}
