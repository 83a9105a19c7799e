package com.gartavio.zelle.exception;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okio.BufferedSource;
import retrofit2.HttpException;

/**
 * Reads the error code out of a failed backend call's body, {"errorCode": "..."}.
 */
public final class ApiErrorParser {

    private ApiErrorParser() {
    }

    public static ApiErrorDetail parse(Context context, Throwable throwable) {
        try {
            JsonObject body = new Gson().fromJson(bodyText(throwable), JsonObject.class);
            if (body != null && body.has("errorCode")) {
                return new ApiErrorDetail(body.get("errorCode").getAsString(), string(body, "statusCode"),
                        string(body, "duplicateReference"));
            }
        } catch (IOException | JsonParseException e) {
            return new ApiErrorDetail(null);
        }
        return new ApiErrorDetail(null);
    }

    /** A failed backend call's error body, left in place so the error can be read again; null when it has none. */
    public static String bodyText(Throwable throwable) throws IOException {
        if (!(throwable instanceof HttpException) || ((HttpException) throwable).response().errorBody() == null) {
            return null;
        }
        BufferedSource source = ((HttpException) throwable).response().errorBody().source();
        source.request(Long.MAX_VALUE);
        return source.buffer().clone().readUtf8();
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    /** The recipient's bank is outside the network. */
    public static boolean isOutOfNetwork(ApiErrorDetail detail) {
        return "OUT_OF_NETWORK".equals(detail.getCode());
    }

    /** The network refuses payments to the recipient. */
    public static boolean isBlocked(ApiErrorDetail detail) {
        return "TOKEN_BLOCKED".equals(detail.getCode());
    }

    /** What to tell the user: the error's own message, or the generic one for a backend error. */
    public static String getMessage(Context context, Throwable throwable) {
        return throwable instanceof HttpException || throwable.getLocalizedMessage() == null
                ? context.getString(com.zellepay.zelle.R.string.generic_error) : throwable.getLocalizedMessage();
    }
}
