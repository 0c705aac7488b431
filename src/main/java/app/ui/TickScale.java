/*
 * Maps a contract's number-of-decimals code to a pair of primary and secondary scales and caches
 * each result. Codes are matched against character constants. For example, the code equal to 'I'
 * gives a primary scale of 32 and a secondary scale of 128. Repeated lookups of a supported code
 * return the same shared instance.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tick scales keyed by a contract's number-of-decimals code.
 */
public final class TickScale {

  /**
   * A concurrent map lets several threads look up scales without extra locking.
   */
  private static final Map<Integer, TickScale> CACHE =
      new ConcurrentHashMap<>();

  private final int decimals;
  private final int primaryScale;
  private final int secondaryScale;

  private TickScale(int decimals, int primaryScale, int secondaryScale) {
    this.decimals = decimals;
    this.primaryScale = primaryScale;
    this.secondaryScale = secondaryScale;
  }

  public int getDecimals() {
    return decimals;
  }

  public int getPrimaryScale() {
    return primaryScale;
  }

  public int getSecondaryScale() {
    return secondaryScale;
  }

  public static TickScale forContract(Contract contract) {
    final GLContractInfo info = contract.getContractInfo();
    // The decimals code comes from the contract's GLContractInfo.
    return forDecimals(info.getNumberOfDecimals());
  }

  public static TickScale forDecimals(int decimals) {
    // computeIfAbsent stores nothing when the function returns null, so an unsupported code is
    // worked out again on every call and always returns null; callers must check for null.
    return CACHE.computeIfAbsent(decimals, d -> {
      int primaryScale;
      int secondaryScale;

      switch (d.intValue()) {
        case 'F':
          primaryScale = 32;
          secondaryScale = 32;
          break;
        case 'G':
          primaryScale = 64;
          secondaryScale = 64;
          break;
        case 'H':
          primaryScale = 32;
          secondaryScale = 64;
          break;
        case 'I':
          primaryScale = 32;
          secondaryScale = 128;
          break;
        case 'J':
          primaryScale = 64;
          secondaryScale = 128;
          break;
        case 'S':
          primaryScale = 32;
          secondaryScale = 256;
          break;
        case 'T':
          primaryScale = 32;
          secondaryScale = 512;
          break;
        default:
          // unsupported code: null is returned and not cached
          primaryScale = 0;
          secondaryScale = 0;
          break;
      }
      if (primaryScale == 0) {
        return null;
      }
      // The stored decimals value is the code itself, not a count of digits.
      return new TickScale(d.intValue(), primaryScale, secondaryScale);
    });
  }

}
