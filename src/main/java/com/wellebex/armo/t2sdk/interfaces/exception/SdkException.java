/*
 * Runtime exception that carries a code string along with its message; getMessage shows both as
 * "[code] message".
 */
package com.wellebex.armo.t2sdk.interfaces.exception;

public class SdkException extends RuntimeException
{
  protected String code;
  protected String message;

  public SdkException()
  {
  }

  public SdkException(String message)
  {
    super(message);

    this.code = "0";
    this.message = message;
  }

  public SdkException(String code, Throwable cause, Object... args)
  {
    super(cause);
    this.code = code;
    // Builds the text from the code and args; the cause's message is not included.
    this.message = MessageFormatter.format(code, args);
  }

  @Override
  public String getMessage() {
    return "[" + this.code + "] " + this.message;
  }
}
