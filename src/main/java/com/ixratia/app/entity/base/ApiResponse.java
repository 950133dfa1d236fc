package com.ixratia.app.entity.base;

/**
 * 暂时定义 { code: xx, data: xx, msg:xx }
 */

public class ApiResponse<T> {
  public int code;
  public String msg;
  public String timestamp_rt;
  public T data;

  /**
   * Returns an instance with code 0 and null msg and data.
   */
  public static <T> ApiResponse<T> empty() {
    return new ApiResponse<>();
  }
}
