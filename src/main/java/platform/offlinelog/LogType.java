/*
 * Kinds of offline log entry, each pairing a numeric code with a lowercase label.
 */
package platform.offlinelog;

public enum LogType {

  Crash(1, "crash"),
  Event(2, "event"),
  Push(3, "push"),
  Impress(4, "impress"),
  Plot(5, "plot")
  ;
  

  int code;
  String label;

  LogType(int code, String label) {
    this.code = code;
    this.label = label;
  }

  /**
   * Returns the code as text; Impress gives "4".
   */
  public String getCode() {
    return code + "";
  }

  public String getLabel() {
    return label + "";
  }
}
