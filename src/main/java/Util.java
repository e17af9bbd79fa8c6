/**
 * Left-pads n's decimal digits with zeros to len; longer numbers are returned unchanged.
 */
public class Util {

  public static String zeroFill( long n, int len ) {
    String nstr = Long.toString( n );
    String zeros = "00000000000000000000000000";
    return nstr.length() < len ?
      zeros.substring( 0, len-nstr.length() )+nstr : nstr;
  }
}
