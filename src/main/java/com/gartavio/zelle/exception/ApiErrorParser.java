package com.gartavio.zelle.exception;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Reads the error code out of a failed backend call's body, {"errorCode": "..."}.
 */
public final class ApiErrorParser {

    private ApiErrorParser() {
    }

    public static ApiErrorDetail parse(Context context, Throwable throwable) {
        if (throwable instanceof HttpException && ((HttpException) throwable).response().errorBody() != null) {
            try {
                JsonObject body = new Gson().fromJson(((HttpException) throwable).response().errorBody().string(), JsonObject.class);
                if (body != null && body.has("errorCode")) {
                    return new ApiErrorDetail(body.get("errorCode").getAsString());
                }
            } catch (IOException | JsonParseException e) {
                return new ApiErrorDetail(null);
            }
        }
        return new ApiErrorDetail(null);
    }

    /** What to tell the user: the error's own message, or the generic one for a backend error. */
    public static String getMessage(Context context, Throwable throwable) {
        return throwable instanceof HttpException || throwable.getLocalizedMessage() == null
                ? context.getString(com.zellepay.zelle.R.string.generic_error) : throwable.getLocalizedMessage();
    }
}
