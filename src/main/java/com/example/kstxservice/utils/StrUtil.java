/*
 * Static string helpers used across the app: emptiness checks, placeholder fallbacks, trimming and
 * splitting, format checks, number formatting and unit conversion. Most helpers go through the
 * isEmpty overloads, which treat null, blank text and the literal text "null" alike. The
 * placeholder helpers differ only in what they fall back to: a space, "", "0" or "未设置". Every
 * method is static and shares no state; getAuto also reads time through InternetTime and a prefix
 * from MyApplication.
 */
package com.example.kstxservice.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.example.kstxservice.ui.MyApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StrUtil {

    /**
     * 获取唯一标识码
     *
     * @return
     */
    public static String getUUID() {
        String uuid = null;
        // Returns 32 lowercase hexadecimal characters: the UUID's 36-character canonical text with
        // its four hyphens removed.
        UUID randomUuid = UUID.randomUUID();//获取UUID对象
        //将"-"替换为"" 空字符串
        uuid = randomUuid.toString().replace("-", "");
        return uuid;
    }

    /**
     * 返回非空数据, 为空时返回空格 " "
     *
     * @param data
     * @return
     */
    public static String getFinalString(String data) {
        // Any value isEmpty rejects, including "  " and "null", becomes a single space, so the
        // result is never empty or null.
        return isEmpty(data) ? " " : data;
    }

    /**
     * 判断数据是否为空/null，为空返回true，非空返回false
     *
     * @param data
     * @return
     */
    public static boolean isEmpty(Object data) {
        // A null argument makes data.toString() throw; the catch swallows it and the initial true
        // is returned, so null counts as empty. Text is trimmed first, so "  " and " null " are
        // empty too. A String argument picks the String overload below as the more specific type,
        // so this one serves other objects such as boxed numbers.
        boolean resultBoolean = true;
        try {
            if (!TextUtils.isEmpty(data.toString().trim())
                    && data.toString().trim().length() > 0
                    && !"null".equals(data.toString().trim())
                    && !"".equals(data.toString().trim())) {
                resultBoolean = false;
            }
        } catch (Exception e) {

        }
        return resultBoolean;
    }

    /**
     * 复制到粘贴板
     *
     * @param context
     * @param label
     * @param str
     */
    public static void copyToClipboard(Context context, CharSequence label, String str) {
        // getNullStr turns null or blank text into "", so the clip is never built from null; the
        // system service result is cast and used without a check.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(label, StrUtil.getNullStr(str)));
    }

    //是否包含中文
    public static boolean isContainChinese(String str) {
        // True once any character from U+4E00 to U+9FA5 appears anywhere in str; a null str throws
        // from matcher.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    //为字符串前面添加0
    public static String addZeroFront(String value, int length) {
        // Left-pads to length with spaces through %Ns, then turns every space into 0, including
        // spaces inside value. Example: ("42", 5) gives "   42", then "00042". A value already at
        // or beyond length comes back unchanged, and null or blank gives length zeros.
        value = isEmpty(value) ? "" : value;
        return String.format("%" + length + "s", value).replaceAll(" ", "0");
    }


    /**
     * 判断数据是否为空/null，为空返回true，非空返回false
     *
     * @param data
     * @return
     */
    public static boolean isEmpty(String data) {
        // Same rules as the Object overload: null throws inside the try and yields true, and blank
        // text or "null" after trimming is empty.
        boolean resultBoolean = true;
        try {
            if (!TextUtils.isEmpty(data.trim()) && data.toString().trim().length() > 0 && !"null".equals(data.toString().trim()) && !"".equals(data.toString().trim())) {
                resultBoolean = false;
            }
        } catch (Exception e) {

        }
        return resultBoolean;
    }

    /**
     * 判断邮箱格式是否正确
     *
     * @param strEmail
     * @return
     */
    public static boolean isEmail(String strEmail) {
        if (isEmpty(strEmail))
            return false;
        String strPattern = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
        return strEmail.matches(strPattern);
    }

    /**
     * 判断手机号是否合法
     *
     * @param num
     * @return
     */
    public static boolean isPhoneNumber(String num) {
        boolean flag = false;
        if (isEmpty(num))
            return false;
        // The pattern alone admits 7 to 11 digits starting with 1 and then one of 3, 4, 5, 7, 8 or
        // 9; the length check below keeps only 11-digit values.
        String regex = "^1[345789][0-9]\\d{4,8}$";
        if (num.matches(regex)) {
            if (num.length() == 11) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 是否为正整数（仅由数字组成且不全为0）
     *
     * @param num
     * @return
     */
    public static boolean isNumber(String num) {
        if (isEmpty(num))
            return false;
        // Digits only, with at least one non-zero digit: "007" passes, "000" and "-5" fail. Length
        // is not limited, so the text may exceed int range.
        String regex = "^[0-9]*[1-9][0-9]*$";
        if (num.matches(regex)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 字符串截取，长度不小于 count 时从开头截取 count-1 个字符
     *
     * @param data
     * @param count
     * @return
     */
    public static String subStrFromStartByCount(String data, int count) {
        // Empty input gives "" when count is below 3, otherwise "未设置". Non-empty text of length at
        // least count keeps its first count-1 characters: ("abcdef", 4) gives "abc"; shorter text
        // comes back whole. For non-empty data count must be at least 1, or substring(0, -1)
        // throws.
        if (isEmpty(data)) {
            if (count < 3) {
                data = "";
            } else {
                data = getEmptyStr(data);
            }
        } else if (data.length() >= count) {
            data = data.substring(0, count - 1);
        }
        return data;
    }

    /**
     * 字符串截取，截取 startIndex 到 endIndex 之间的字符
     *
     * @param str
     * @param startIndex,开始位置
     * @param endIndex，结束位置
     * @return
     */
    public static String subStr(String str, int startIndex, int endIndex) {
        // Returns "" unless 0 <= startIndex <= endIndex <= str.length(); inside those bounds the
        // end is exclusive, so ("hello", 1, 3) gives "el". A null str throws when its length is
        // read.
        if (!isEmpty(startIndex)) {
            if (str.length() >= endIndex && startIndex >= 0 && startIndex <= endIndex) {
                return str.substring(startIndex, endIndex);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 字符串截取，长度不小于 count 时从开头截取 count-1 个字符，换行等替换为空格
     *
     * @param data
     * @param count
     * @return
     */
    public static String subStrFromStartByCountForNoEnter(String data, int count) {
        // Control characters become spaces first and are then counted as one character each; null
        // input becomes "未设置" before the cut, so with count 3 it is cut to its first two
        // characters.
        data = getEmptyStrByNoEnter(data);
        return subStrFromStartByCount(data, count);
    }

    /**
     * 当获取的字符串为null时，返回 “未设置”
     *
     * @param data
     * @return
     */
    public static String getEmptyStr(String data) {
        // Blank text and the literal "null" also count as missing, not just null.
        return isEmpty(data) ? "未设置" : data;
    }

    /**
     * 当获取的字符串为null时，返回 ""
     *
     * @param data
     * @return
     */
    public static String getEmptyStrByNoChar(String data) {
        return isEmpty(data) ? "" : data;
    }

    /**
     * 获取的字符串为null时，返回 “未设置”
     * 若字符串中包括 ，\n \t \r等，替换为 空格
     *
     * @param data
     * @return
     */
    public static String getEmptyStrByNoEnter(String data) {
        String resultStr = "";
        if (isEmpty(data)) {
            resultStr = "未设置";
        } else {
            // Each tab, carriage return or newline becomes one space, so "a\r\nb" gives "a  b"
            // with two spaces; other whitespace is left as is.
            Pattern p = Pattern.compile("[\\t\\n\\r]");
            Matcher m = p.matcher(data);
            resultStr = m.replaceAll(" ");
        }
        return resultStr;
    }

    /**
     * 获取的字符串为null时，返回 “未设置”
     * 否则去除字符串中的空白及 \n \t \r等
     *
     * @param data
     * @return
     */
    public static String getNoBlankNoEnterStr(String data) {
        String resultStr = "";
        if (isEmpty(data)) {
            resultStr = "未设置";
        } else {
            // The \s* branch matches every whitespace run, and also the empty string between
            // characters, where replacing with "" changes nothing; the net effect removes all
            // whitespace, so " a b\nc " gives "abc".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(data);
            resultStr = m.replaceAll("");
        }
        return resultStr;
    }

    /**
     * 获取的字符串为null时，不返回默认 “未设置”
     * 去除字符串中的空白及 \n \t \r等
     *
     * @param data
     * @return
     */
    public static String getNoBlankNoEnterStrByNoDefaultStr(String data) {
        String resultStr = data;
        // No empty check here: data must be non-null, since matcher(null) throws, and blank input
        // returns "" rather than a placeholder.
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(data);
        resultStr = m.replaceAll("");
        return resultStr;
    }

    /**
     * 获取的字符串为null时，不返回默认 “未设置”
     * 去除字符串中的空白及 \n \t \r等
     *
     * @param data
     * @return
     */
    public static String getNoBlankNoEnterStrNoData(String data) {
        String resultStr = data;
        // Same body and non-null rule as getNoBlankNoEnterStrByNoDefaultStr.
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(data);
        resultStr = m.replaceAll("");
        return resultStr;
    }

    /**
     * 当获取的字符为null时，返回 0
     *
     * @param data
     * @return
     */
    public static String getZeroStr(String data) {
        // Blank text and "null" also give "0"; any other text, numeric or not, is returned
        // unchanged.
        return isEmpty(data) ? "0" : data;
    }

    /**
     * 数字(0-10)转中文，其他返回“零”
     *
     * @param data
     * @return
     */
    public static String getChineseNumStr(String data) {
        String chineseNum = "";
        // getZeroInt turns blank or unparsable text into 0, so those map to "零", as do numbers
        // outside 0 to 10 through the default branch.
        switch (getZeroInt(data)) {
            case 0:
                chineseNum = "零";
                break;
            case 1:
                chineseNum = "一";
                break;
            case 2:
                chineseNum = "二";
                break;
            case 3:
                chineseNum = "三";
                break;
            case 4:
                chineseNum = "四";
                break;
            case 5:
                chineseNum = "五";
                break;
            case 6:
                chineseNum = "六";
                break;
            case 7:
                chineseNum = "七";
                break;
            case 8:
                chineseNum = "八";
                break;
            case 9:
                chineseNum = "九";
                break;
            case 10:
                chineseNum = "十";
                break;
            default:
                chineseNum = "零";
                break;
        }
        return chineseNum;
    }


    /**
     * 当获取的字符转后值为null,返回零
     *
     * @param data
     * @return
     */
    public static int getZeroInt(String data) {
        int num = 0;
        if (!isEmpty(data)) {
            try {
                // Integer.valueOf does not trim, so " 5" passes isEmpty but fails parsing and
                // leaves 0; decimals and values beyond int range also end at 0 after the stack
                // trace is printed.
                num = Integer.valueOf(getZeroStr(data));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return num;
        } else {
            return num;
        }
    }

    /**
     * 把String类型转换成double类型
     *
     * @param data
     * @return
     */
    public static double getZeroDouble(String data) {
        double num = 0.0;
        try {
            // getZeroStr feeds "0" for blank input. Double.parseDouble trims surrounding
            // whitespace itself, so " 2.5" parses; other bad text prints a stack trace and returns
            // 0.0.
            num = Double.parseDouble(getZeroStr(data));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * 当前获取的字符串为null或者不是true的情况下 返回false
     *
     * @param data
     * @return
     */
    public static boolean getBoolean(String data) {
        // Boolean.valueOf is true only for "true" in any letter case, so "1", "yes" and blank text
        // all give false.
        Boolean result = false;
        if (!isEmpty(data)) {
            result = Boolean.valueOf(false);
            try {
                result = Boolean.valueOf(data);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 当获取的字符串为null时，返回 ""
     *
     * @param data
     * @return
     */
    public static String getNullStr(String data) {
        return isEmpty(data) ? "" : data;
    }


    /**
     * 性别转换：1 返回“男”，2 返回“女”，其他返回“未设置”
     *
     * @param data
     * @return
     */
    public static String getSexEmptyStr(String data) {
        // Only exact "1" and "2" map to a sex label; every other value, including "3" and " 1",
        // gives "未设置".
        return isEmpty(data) ? "未设置" : ("1".equals(data) ? "男" : ("2".equals(data) ? "女" : ("3".equals(data) ? "未设置" : "未设置")));
    }

    /**
     * 将 0.0 转为0
     *
     * @param str
     * @return
     */
    public static String deleteZero(String str) {
        // Compares the exact text only; "0.00" or "0" pass through unchanged.
        return "0.0".equals(str) ? "0" : str;
    }

    /**
     * 距离单位转换，米转千米
     *
     * @param str
     * @return
     */
    public static String getDistance(String str) {
        String result = "";
        try {
            // Treats str as metres and returns kilometres to one decimal, half up: "1250" gives
            // 1.25, then "1.3". Dividing by 1000 always terminates, so divide needs no scale. Null
            // or non-numeric text throws inside the try and yields "".
            BigDecimal bg = new BigDecimal(str);
            result = getFinalString(bg.divide(new BigDecimal("1000")).setScale(1, BigDecimal.ROUND_HALF_UP).toString());
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * 正则表达式匹配
     *
     * @param reg
     * @param str
     * @return
     */
    public static boolean strMatches(String reg, String str) {
        // The whole of str must match, not just a part; a bad reg throws PatternSyntaxException to
        // the caller.
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 字符串切分
     *
     * @param str
     * @return
     */
    public static List<String> strToList(String str) {
        List<String> listResult = new ArrayList<String>();
        if (!isEmpty(str)) {
            // split drops trailing empty strings but keeps inner ones: "a,,b," gives [a, "", b].
            // Items are not trimmed, and blank or null input gives an empty list, never null.
            String items[] = str.split(",");
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    listResult.add(items[i]);
                }
            }
        }
        return listResult;
    }

    /**
     * list 根据“，”拼成String
     *
     * @param list
     * @return
     */
    public static String listToStringWithFlag(List<String> list) {
        String result = null;
        // A null or empty list gives null. Null items are appended as the text "null", and the
        // trim strips only the two ends of the joined result; [a, b] gives "a,b".
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String item : list) {
                sb.append(item).append(",");
            }
            result = sb.deleteCharAt(sb.length() - 1).toString().trim();
        }
        return result;
    }

    /**
     * 将list 中非空的字符串拼成以flag为标识的 字符串
     *
     * @param list
     * @param flag
     * @return
     */
    public static String getStrFromStrListWithFlag(List<String> list, String flag) {
        StringBuffer sb = new StringBuffer();
        // Items isEmpty rejects are skipped, and only one trailing character is removed after the
        // loop, so [a, null, b] with flag ";" gives "a;b"; a null or empty list gives "".
        if (list != null && list.size() > 0) {
            for (String item : list) {
                if (!StrUtil.isEmpty(item)) {
                    sb.append(item).append(flag);
                }
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 保留两位小数点
     *
     * @param value
     * @return
     */
    public static String format1(double value) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored just below that,
        // becomes "2.67". NaN or infinity throws NumberFormatException.
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(2, RoundingMode.HALF_UP).toString();
    }

    /**
     * 保留指定小数点位数
     *
     * @param value
     * @param pointNum 保留小数点位数
     * @return
     */
    public static String formatByNumPoint(double value, int pointNum) {
        // Same as format1 with a chosen scale; a negative pointNum rounds to tens, hundreds and so
        // on, and toString may then use exponent form.
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(pointNum, RoundingMode.HALF_UP).toString();
    }

    /**
     * 保留两位小数点
     *
     * @param value
     * @return
     */
    public static String format2(double value) {
        // The "0.00" pattern always prints two decimals and at least one integer digit, so 3 gives
        // "3.00"; the separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    /**
     * 保留整数
     *
     * @param value
     * @return
     */
    public static String format0(double value) {
        // Half up away from zero, so 2.5 gives "3" and -2.5 gives "-3".
        DecimalFormat df = new DecimalFormat("0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    /**
     * 将 MB 为单位的 数据 转成 GB ，TB 并保留两位小数点
     *
     * @param sizeMB
     * @return
     */
    public static String getFianlSizeFromMB2(String sizeMB) {
        // Blank gives 0; non-numeric text throws NumberFormatException to the caller. Below 1024
        // stays MB, below 1024*1024 is divided once, otherwise twice: "1536" gives "1.50GB".
        Double sizeDou = isEmpty(sizeMB) ? 0 : Double.parseDouble(sizeMB);
        if (sizeDou < 1024) {
            return format2(sizeDou) + "MB";
        } else if (sizeDou < 1024 * 1024) {
            return format2(sizeDou / 1024) + "GB";
        } else {
            return format2(sizeDou / 1024 / 1024) + "TB";
        }
    }

    /**
     * 将 MB 为单位的 数据 转成 GB ，TB 并保留整数
     *
     * @param sizeMB
     * @return
     */
    public static String getFianlSizeFromMB0(String sizeMB) {
        // Same thresholds as getFianlSizeFromMB2 with whole numbers: "1536" is 1.5 GB, rounded
        // half up to "2GB".
        Double sizeDou = isEmpty(sizeMB) ? 0 : Double.parseDouble(sizeMB);
        if (sizeDou < 1024) {
            // Below 1024 the size is rounded half up too, and null or blank text gives "0MB".
            return format0(sizeDou) + "MB";
        } else if (sizeDou < 1024 * 1024) {
            return format0(sizeDou / 1024) + "GB";
        } else {
            return format0(sizeDou / 1024 / 1024) + "TB";
        }
    }

    /**
     * 保留两位小数点
     *
     * @param value
     * @return
     */
    public static String format3(double value) {
        // getNumberInstance uses the default locale, so the separator may be a comma; grouping is
        // off, so 1234.5 gives "1234.50", not "1,234.50".
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setGroupingUsed(false);
        return nf.format(value);
    }

    /**
     * 保留两位小数点
     *
     * @param value
     * @return
     */
    public static String format4(double value) {
        //保留2位小数，不足2位则补0
        return new Formatter().format("%.2f", value).toString();
    }

    /**
     * 保留两位小数点
     *
     * @param value
     * @return
     */
    public static String format5(double value) {
        // String.format uses the default locale, so the decimal separator may not be ".".
        return String.format("%.2f", value).toString();
    }

    /**
     * 去负数，取对应的整数
     *
     * @param abs
     * @return
     */
    public static String getAbs(String abs) {
        // Long.parseLong rejects decimals and surrounding spaces with NumberFormatException.
        // Long.MIN_VALUE has no positive counterpart, so Math.abs returns it unchanged and still
        // negative.
        return String.valueOf(Math.abs(Long.parseLong(isEmpty(abs) ? "0" : abs)));
    }


    /**
     * 字符串转换数组
     *
     * @param str
     * @param spiltSymbol
     */
    public static String[] spiltArray(String str, String spiltSymbol) {
        String[] arr = null;
        if (isEmpty(str)) {
        } else {
            // spiltSymbol is a regular expression, so "." or "|" must be escaped to split
            // literally. When every part is empty, as ",," split by ",", no elements remain and
            // null is returned, as for blank input.
            arr = str.split(spiltSymbol);
            arr = arr.length > 0 ? arr : null;
        }
        return arr;
    }

    /**
     * 构建唯一标识码
     *
     * @return
     */
    public static String getAuto() {
        // 1000*60*5 = 300000 is added to the value from InternetTime.getTimeLong, and the sum's
        // decimal digits follow MyApplication.NUM.
        long minutes_num = 1000 * 60 * 5;
        long time = InternetTime.getTimeLong(InternetTime.EnumTime.BAI_DU);
        return MyApplication.NUM + String.valueOf(time + minutes_num);
    }

}
