/*
 * Static helpers for width conversion and filtering of text, device and screen details, user-agent
 * text, account-name validation, click throttling, the clipboard and the calendar provider. Shared
 * state is limited to lastClickTime, read and written by isFastDoubleClick, and DISPLAY_METRICS,
 * taken from the base application when the class loads and used by dp. getUA, removeChinese and
 * queryCalendarId lock on the class object, so they never run at the same time. toDBC passes its
 * result through stringFilter, and validateNameType(String) combines validateMoblie and
 * validateEmail into the TYPE_ codes that validateNameType(int) maps back to names.
 */
package com.ixratia.app.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixratia.app.app.KrApplication;

import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiscUtils {

  public static final String EMAIL_NAME = "EMAIL";
  public static final String PHONE_NAME = "PHONE";
  public static final String WECHAT_NAME = "WECHAT";
  public static final String WEIBO_NAME = "WEIBO";
  public static final int TYPE_NONE = 0;
  public static final int TYPE_PHONE = 1;
  public static final int TYPE_EMAIL = 2;
  public static final int TYPE_WEIBO = 3;
  public static final int TYPE_WECHAT = 4;
  /**
   * Equals 180000 milliseconds.
   */
  public static final int THREE_MINUTES_MILLIS = 1000 * 60 * 3;
  /**
   * Evaluated during class initialisation, so the base application must already exist the first
   * time any member of this class is touched, not only dp.
   */
  public static final DisplayMetrics DISPLAY_METRICS = KrApplication.getBaseApplication().getResources().getDisplayMetrics();
  /**
   * Shared by every caller of isFastDoubleClick in the process; zero means no click has been
   * recorded yet.
   */
  private static long lastClickTime = 0L;

  public static String ToSBC(String input) {
    // Returns null, not an empty string, for null or empty input.
    if (TextUtils.isEmpty(input)) {
      return null;
    }
    char c[] = input.toCharArray();
    Pattern pattern = Pattern.compile("[a-zA-Z]+");//字符串
    for (int i = 0; i < c.length; i++) {
      // Each char is tested as a one-char string, so ASCII letters are left half-width.
      if (pattern.matcher(c[i] + "").matches()) {
        continue;
      }
      if (c[i] == ' ') {
        // A space becomes the ideographic space, code 12288.
        c[i] = (char) 12288;
      } else if (c[i] < '\177') {
        // Every other char below 127, including digits, punctuation and control characters, is
        // shifted by 65248. For example, '1' (49) becomes 65297. Chars from 127 upward are kept as
        // they are.
        c[i] = (char) (c[i] + 65248);
      }
    }
    return new String(c);
  }

  //********************添加日历相关********************************
  private static String CALENDARS_URI = "content://com.android.calendar/calendars";
  private static String EVENTS_URI = "content://com.android.calendar/events";


  /**
   * 查询日历
   */
  private static String queryCalendarId(Context context) {
    // Holds the class lock for the whole query, shared with getUA and removeChinese.
    synchronized (MiscUtils.class) {
      if (context == null) {
        return null;
      }
      ContentResolver contentResolver = context.getContentResolver();
      Cursor cursor = contentResolver.query(Uri.parse(CALENDARS_URI), null, null, null, null);
      String mCalendarId = null;
      if (cursor != null && cursor.getCount() > 0) {
        // When several calendars exist, the id of the last row the cursor returns is used.
        cursor.moveToLast();
        int idcol = cursor.getColumnIndex(CalendarContract.Calendars._ID);
        // Stays null when the cursor is null or empty. The cursor is closed below in both cases.
        mCalendarId = cursor.getString(idcol);
      }
      if (cursor != null) {
        cursor.close();
      }
      return mCalendarId;
    }
  }

  /**
   * 添加账户
   */
  private static void addCalendarAccount(Context context) {
    if (context == null) {
      return;
    }
    TimeZone timeZone = TimeZone.getDefault();
    ContentValues value = new ContentValues();
    // Describes a locally owned calendar with owner access, visible and syncing, in the device's
    // default time zone.
    value.put(Calendars.NAME, "示例助手");// 日历名
    value.put(Calendars.ACCOUNT_NAME, "service@mail.example");// 邮箱地址
    value.put(Calendars.ACCOUNT_TYPE, "com.android.exchange");// 账户类型
    value.put(Calendars.CALENDAR_DISPLAY_NAME, "remind");// 账户名称
    value.put(Calendars.VISIBLE, 1);
    value.put(Calendars.CALENDAR_COLOR, -9206951);// 颜色
    value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
    value.put(Calendars.SYNC_EVENTS, 1);
    value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
    value.put(Calendars.OWNER_ACCOUNT, "service@mail.example"); // 拥护者账户
    value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);
    Uri calendarUri = Calendars.CONTENT_URI;
    // The sync-adapter parameter, together with the matching account name and type, lets the
    // provider accept the account-level fields set above.
    calendarUri = calendarUri.buildUpon()
        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(Calendars.ACCOUNT_NAME, "service@mail.example")
        .appendQueryParameter(Calendars.ACCOUNT_TYPE, "com.android.exchange").build();
    context.getContentResolver().insert(calendarUri, value);
  }

  /**
   * dp to px
   */
  public static int dp(int dp) {
    float val = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, DISPLAY_METRICS);
    // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example, 3
    // dp at density 1.5 gives 4.5 + 0.5, which is cast to 5.
    return (int) (val + 0.5f);
  }


  public static String getMOBILE_MODEL() {
    // "-1" stands in for a missing Build field here and in the two methods below.
    return android.os.Build.MODEL == null ? "-1" : android.os.Build.MODEL;
  }

  public static String getManufacturer() {
    return android.os.Build.MANUFACTURER == null ? "-1" : android.os.Build.MANUFACTURER;
  }

  public static String getSYSTEM() {
    return android.os.Build.VERSION.RELEASE == null ? "-1" : android.os.Build.VERSION.RELEASE;
  }

  @SuppressWarnings("deprecation")
  public static int getSreenHeight(Activity act) {
    // A null activity yields 0 rather than an exception.
    if (act == null) {
      return 0;
    }
    return act.getWindowManager().getDefaultDisplay().getHeight();
  }

  public static String getUA(Context context) {
    // Holds the class lock while the string is built.
    synchronized (MiscUtils.class) {
      StringBuilder strBuilder = new StringBuilder();
      String version = AppVersionUtils.getKrVersionName();
      // Drops everything from the first "_dev" onward when the name ends with it; for example,
      // "2.1_dev" becomes "2.1".
      if (version.endsWith("_dev"))
        version = version.substring(0, version.indexOf("_dev"));
      try {
        String packName = context.getPackageName();
        // Produces "sample-Android <package>/<version> (Android:<release> Mobile:<model>)
        // krversion<version>", with no space before the second version.
        strBuilder.append("sample-Android ")
            .append(packName)
            .append("/")
            .append(version)
            .append(" (Android:")
            .append(DeviceInfoUtils.getSYSTEM())
            .append(" Mobile:")
            .append(DeviceInfoUtils.getMOBILE_MODEL())
            .append(")")
            .append(" krversion")
            .append(version);

      } catch (Exception e) {
        // If anything in the try fails, the partly built text is cleared and a fixed form without
        // device details is used instead.
        strBuilder.setLength(0);
        strBuilder.append("sample-Android com.ixratia.app/")
            .append(version)
            .append(" (Android) krversion")
            .append(version);
      }
      return strBuilder.toString();
    }
  }

  public static int getWindowCenterX(Context context) {
    DisplayMetrics outMetrics = new DisplayMetrics();
    int width = context.getResources().getDisplayMetrics().widthPixels;
    // Integer division rounds down, so a width of 1081 gives 540.
    return width / 2;
  }

  public static String getWindowSize(Context context) {
    DisplayMetrics outMetrics = new DisplayMetrics();
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    int width = displayMetrics.widthPixels;
    int height = displayMetrics.heightPixels;
    // Height comes first, for example "1920x1080" for a 1080-pixel-wide screen.
    return height + "x" + width;
  }

  public static boolean isFastDoubleClick() {
    long time = System.currentTimeMillis();
    long intervalTime = time - lastClickTime;
    // True only if the previous accepted click was 1 to 499 ms ago. An interval of 0 or less, for
    // example after a clock change, counts as a new click.
    if (0 < intervalTime && intervalTime < 500) {
      return true;
    }
    // Only accepted clicks are recorded, so rapid repeats are measured from the last accepted one.
    // With an accepted click at 1000, a call at 1300 returns true, and one at 1600 returns false
    // and records 1600.
    lastClickTime = time;
    return false;
  }

  public static long nowTime() {
    return System.currentTimeMillis();
  }

  /**
   * 过滤中文字符
   */
  public static String removeChinese(String str) {
    synchronized (MiscUtils.class) {
      if (TextUtils.isEmpty(str)) {
        return null;
      }
      // Removes a run of CJK ideographs only together with a whitespace char right before or after
      // it. For example, "Hello 世界" becomes "Hello", while ideographs without adjoining whitespace
      // stay.
      return str.replaceAll("(\\s[\u4e00-\u9fa5]+)|([\u4e00-\u9fa5]+\\s)", "");
    }
  }

  /**
   * 过滤特殊字符
   */
  public static String stringFilter(String str) {
    if (TextUtils.isEmpty(str)) {
      return null;
    }
    // Full-width brackets, exclamation mark and colon are mapped to their ASCII forms before the
    // corner brackets are deleted.
    String filtered = str.replaceAll("【", "[");
    filtered = filtered.replaceAll("】", "]");
    filtered = filtered.replaceAll("！", "!");
    filtered = filtered.replaceAll("：", ":");
    String regEx = "[『』]"; // 清除掉特殊字符
    Pattern p = Pattern.compile(regEx);
    Matcher m = p.matcher(filtered);
    // The result is trimmed, so leading and trailing whitespace is dropped as well.
    return m.replaceAll("").trim();
  }

  /**
   * 复制
   */
  public static void toCopy(Context con, String mContent) {
    ClipboardManager mClipboardManager = (ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);
    // "text" is only the clip's label; the clipboard content is mContent.
    ClipData mClipData = ClipData.newPlainText("text", mContent);
    mClipboardManager.setPrimaryClip(mClipData);
  }

  /**
   * 全角转半角
   */
  public static String toDBC(String input) {
    if (TextUtils.isEmpty(input)) {
      return null;
    }
    char[] c = input.toCharArray();
    for (int i = 0; i < c.length; i++) {
      // The ideographic space, 12288, becomes an ordinary space.
      if (c[i] == 12288) {
        c[i] = ' ';
      } else if (c[i] > 65280 && c[i] < 65375) {
        c[i] = (char) (c[i] - 65248);
      }
    }
    String returnString = new String(c);

    // Ends with stringFilter, so its replacements and trimming also apply here; for example,
    // ideographic spaces at either end vanish.
    return stringFilter(returnString);
  }

  public static String unicode2String(String str) {
    if (TextUtils.isEmpty(str)) {
      return null;
    }
    int i = 0;
    int len = str.length();
    StringBuffer strBuf = new StringBuffer(len);
    while (i < len) {
      // Walks the string once; i always points at the next char not yet read.
      char aChar = str.charAt(i++);
      // Hex2Dec
      if (aChar == '\\' && i < len) {
        // The char after a backslash is consumed here. A backslash at the very end is kept as a
        // literal backslash.
        aChar = str.charAt(i++);
        // Needs at least four chars left after the 'u'. Otherwise the 'u' falls through to the
        // else branch and is emitted alone.
        if (aChar == 'u' && i + 4 <= len) {
          int value = 0;
          for (int j = 0; j < 4; j++) {
            aChar = str.charAt(i++);
            switch (aChar) {
              case '0':
              case '1':
              case '2':
              case '3':
              case '4':
              case '5':
              case '6':
              case '7':
              case '8':
              case '9':
                value = (value << 4) + aChar - '0';
                break;
              case 'a':
              case 'b':
              case 'c':
              case 'd':
              case 'e':
              case 'f':
                value = (value << 4) + 10 + aChar - 'a';
                break;
              case 'A':
              case 'B':
              case 'C':
              case 'D':
              case 'E':
              case 'F':
                value = (value << 4) + 10 + aChar - 'A';
                break;
              default:
                // Any non-hex char among the four aborts the whole conversion.
                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
            }
          }
          strBuf.append((char) value);
        } else {
          // t, r, n and f become control chars. Any other escaped char is emitted without its
          // backslash, so "\q" gives "q".
          if (aChar == 't') {
            aChar = '\t';
          } else if (aChar == 'r') {
            aChar = '\r';
          } else if (aChar == 'n') {
            aChar = '\n';
          } else if (aChar == 'f') {
            aChar = '\f';
          }
          strBuf.append(aChar);
        }
      } else {
        strBuf.append(aChar);
      }
    }
    return strBuf.toString();
  }

  // connector
  private static final String _REGEX_EMAIL_CONNECTOR = "\\-\\+\u2014\u2013\\.";// \u2014长破折号
  // 任意字符
  private static final String _REGEX_EMAIL_ANY = "0-9a-zA-Z_" + _REGEX_EMAIL_CONNECTOR;
  // 开头
  private static final String _REGEX_EMAIL_BEGIN = "^([" + _REGEX_EMAIL_ANY + "]+)@";

  // IP段
  private static final String _REGEX_EMAIL_IP_SECTION = "\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.";

  // url片段
  private static final String _REGEX_EMAIL_URL_SECTION = "([a-zA-Z0-9\\-\\\u2014\\\u2013]+\\.)+";// \u2014长破折号
  // 域名片段
  private static final String _REGEX_EMAIL_URL_DOMAIN = "[a-zA-Z]{2,4}|[0-9]{1,3}";

  // 结尾
  private static final String _REGEX_EMAIL_END = "(\\]?)$";

  // 邮箱正则表达式
  private static final String REGEX_EMAIL = _REGEX_EMAIL_BEGIN + "((" + _REGEX_EMAIL_IP_SECTION + ")|("
      + _REGEX_EMAIL_URL_SECTION + ")" + ")"// 地址格式串
      + "(" + _REGEX_EMAIL_URL_DOMAIN + ")" + _REGEX_EMAIL_END;

  /**
   * 邮箱有效性判断
   */
  public static boolean validateEmail(String email) {
    if (TextUtils.isEmpty(email)) {
      return false;
    }
    // The pattern accepts letters, digits, underscore, hyphen, plus, dots and the en and em dashes
    // before '@'. After it comes either a bracketed prefix of three dot-ended 1-to-3-digit groups,
    // or one or more dot-ended labels. A final part of 2 to 4 letters or 1 to 3 digits follows,
    // then an optional ']'.
    String regex = REGEX_EMAIL;
    Pattern p = Pattern.compile(regex);
    Matcher m = p.matcher(email);
    return m.matches();
  }

  /**
   * 手机号有效性判断(8-12位数字)
   */
  public static boolean validateMoblie(String phone) {
    // Valid only for 8 to 12 chars that are all digits; empty or null input fails.
    if (TextUtils.isEmpty(phone) || !TextUtils.isDigitsOnly(phone) || phone.length() < 8 || phone.length() > 12) {
      return false;
    }
    return true;
  }

  /**
   * 判断账号有效性
   */
  public static int validateNameType(String name) {
    int type = TYPE_NONE;
    // The phone check runs first, so a string passing both tests is typed as phone. Only
    // TYPE_NONE, TYPE_PHONE or TYPE_EMAIL can come back.
    if (validateMoblie(name)) {
      type = TYPE_PHONE;
    } else if (validateEmail(name)) {
      type = TYPE_EMAIL;
    }
    return type;
  }

  public static String validateNameType(int type) {
    String str = null;
    // Every code other than TYPE_PHONE and TYPE_EMAIL, including TYPE_WEIBO and TYPE_WECHAT,
    // yields null.
    switch (type) {
      case TYPE_PHONE:
        str = PHONE_NAME;
        break;
      case TYPE_EMAIL:
        str = EMAIL_NAME;
        break;
    }
    return str;
  }

}
