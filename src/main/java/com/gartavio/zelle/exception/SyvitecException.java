/*
 * Unchecked exception that carries a method name and sync and async result codes, set after
 * construction by setResults. The static helpers prefer the async code over the sync one.
 * getResultCode returns -1 when neither is set, and getResultMessage turns the chosen code into
 * text through ResultCodeTranslator.
 */
package com.gartavio.zelle.exception;

import platform.core.shared.services.authentify.ResultCodeTranslator;

public class SyvitecException extends RuntimeException {
  private String methodName;
  private Integer syncResult;
  private Integer asyncResult;


  public SyvitecException(String detailMessage) {
    super(detailMessage);
  }

  public Integer getAsyncResult() {
    return asyncResult;
  }

  public String getMethodName() {
    return methodName;
  }

  public Integer getSyncResult() {
    return syncResult;
  }

  @Override public String toString() {
    return
        "MSDK Method: " + methodName +
        ", Sync result: " + syncResult + ", Async result: " + asyncResult + "\n" + super.toString();
  }

  public SyvitecException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }


  public static String getResultMessage(SyvitecException e) {
    Integer code = e.getAsyncResult() != null ? e.getAsyncResult() : e.getSyncResult();
    return lookupMessage(code);
  }

  /**
   * Until this is called all three fields are null, and toString prints them as "null".
   */
  public void setResults(String methodName, Integer syncResult, Integer asyncResult) {
    this.methodName = methodName;
    this.syncResult = syncResult;
    this.asyncResult = asyncResult;
  }

  /**
   * Example: async null and sync 7 give 7; async 3 and sync 7 give 3.
   */
  public static int getResultCode(SyvitecException e) {
    Integer code;
    if(e.getAsyncResult() != null) {
      code = e.getAsyncResult();
    } else if (e.getSyncResult() != null) {
      code = e.getSyncResult();
    } else {
      return -1;
    }
    return code;
  }

  private static String lookupMessage(Integer code) {
    return ResultCodeTranslator.fromCode(code).getMessage();
  }
}
