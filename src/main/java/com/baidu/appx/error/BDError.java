package com.baidu.appx.error;

/**
 * error.
 *
 */
public final class BDError {

  /**
  * error code.
  */
  public int code = 0;
  
  /**
  * error description.
  */
  public String description = "";
  
  /**
   * create.
   * @param code :int
   * @param desc :String 
   * @return BDError
   */
  public static BDError create(int code, String desc) {
    BDError error = new BDError();
    error.code = code;
    if (desc != null) {
      error.description = desc;
    }
    return error;
  }
  
  /**
   * toString.
   * @return String 
   */
  @Override
  public String toString() {
    return "BDError:<code:" + code + ", description " + description + ">";
  }
  
}
