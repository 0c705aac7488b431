/*
 * Maps an exchange licensing symbol, optionally narrowed by a contract group code, to the market
 * map suffix that is passed to the native pilot call. Each constant is one table row: a licensing
 * symbol, an optional comma-separated group list, an optional market list, the suffix and a
 * symbol-kind label. getExtensionByExchangeLicsymAndGroup scans the rows in declaration order and
 * uses groupInList to test group membership. Because of that scan, the order of the constants
 * decides which row wins when several share a licensing symbol.
 */
package com.obvevex.ostp.frontend.orders.mmap;

import com.syvaren.dictionary.util.ExchangeLicsym;

/**
 * Rows that share a licensing symbol form a family for the lookup. The family's first row, usually
 * one with a null group list, is the fallback, and later rows with group lists take over for the
 * groups they list. Moving a family's first row changes the fallback. Inserting an earlier row
 * with an overlapping group list changes which suffix that group gets.
 */
public enum MarketMapExtension {
  /**
   * All NONE rows form one family, so a NONE contract with a null group gets ".O" from this first
   * row. A group such as "TO" reaches TMX_TORONTO only because no earlier NONE row lists it.
   */
  USEQ_NASDAQ(ExchangeLicsym.NONE, null, null, ".O", "SYMBOL"),
  USEQ_OTCBB(ExchangeLicsym.NONE, "OB", null, ".OB", "SYMBOL"),
  USEQ_OTC(ExchangeLicsym.NONE, "OT", null, ".OI", "SYMBOL"),
  USEQ_NYSE(ExchangeLicsym.NONE, "NY,AR", null, ".N", "SYMBOL"),
  USEQ_AMEX(ExchangeLicsym.NONE, "AM", null, ".A", "SYMBOL"),
  NASDAQ(ExchangeLicsym.NONE, null, null, ".O", "SYMBOL"),
  NASDAQ_OTCBB(ExchangeLicsym.NONE, "OB", null, ".OB", "SYMBOL"),
  NASDAQ_OTC(ExchangeLicsym.NONE, "OT", null, ".OI", "SYMBOL"),
  NYSE(ExchangeLicsym.NONE, null, null, ".N", "SYMBOL"),
  AMEXD(ExchangeLicsym.NONE, null, null, ".A", "SYMBOL"),
  NAS(ExchangeLicsym.NONE, null, null, ".O", "SYMBOL"),
  NAS_OTCBB(ExchangeLicsym.NONE, "OB", null, ".OB", "SYMBOL"),
  NAS_OTC(ExchangeLicsym.NONE, "OT", null, ".OI", "SYMBOL"),
  YRK(ExchangeLicsym.NONE, null, null, ".N", "SYMBOL"),
  AMEX(ExchangeLicsym.NONE, null, null, ".A", "SYMBOL"),
  OPRA(ExchangeLicsym.OPRA, null, null, ".P", "SYMBOL"),
  CME(ExchangeLicsym.CME, null, null, ".CME", "ISIN"),
  /**
   * Group lists are matched entry by entry with exact, case-sensitive equality and no trimming, so
   * entries must not have spaces after the commas.
   */
  CME_G2(ExchangeLicsym.CME, "ES,EMD,NQ,EW,6E,MS,NW", null, ".CMM", "ISIN"),
  CME_G3(ExchangeLicsym.CME, "CL,M8,NG", null, ".NX", "ISIN"),
  CME_G4(ExchangeLicsym.CME, "GC,SI", null, ".CX", "ISIN"),
  ECBOT(ExchangeLicsym.ECBOT, null, null, ".CBE", "ISIN"),
  ECBOT_MINI(ExchangeLicsym.ECBOT, "XC,XK,XW,YM", null, ".CBM", "ISIN"),
  TMX_TORONTO(ExchangeLicsym.NONE, "TO", null, ".TO", "ISIN_CURRENCY"),
  TMX_VANCOUVER(ExchangeLicsym.NONE, "VN", null, ".V", "ISIN_CURRENCY"),
  BDM(ExchangeLicsym.BDM, null, null, ".M", "ISIN"),
  BDM_OPTIONS(ExchangeLicsym.BDM, null, "3,6", ".MO", "ISIN"),
  PARIS(ExchangeLicsym.NONE, null, null, ".PA", "SYMBOL"),
  PARIS_INDICES(ExchangeLicsym.NONE, null, "5", ".EMI", "SYMBOL"),
  BRUSSELS(ExchangeLicsym.NONE, null, null, ".BRU", "SYMBOL"),
  BRUSSELS_INDICES(ExchangeLicsym.NONE, null, "5", ".EMI", "SYMBOL"),
  AMSTERDAM(ExchangeLicsym.NONE, null, null, ".AS", "SYMBOL"),
  AMSTERDAM_INDICES(ExchangeLicsym.NONE, null, "5", ".EMI", "SYMBOL"),
  LISBON(ExchangeLicsym.NONE, null, null, ".LIS", "SYMBOL"),
  LISBON_INDICES(ExchangeLicsym.NONE, null, "5", ".EMI", "SYMBOL"),
  XETRA(ExchangeLicsym.NONE, null, null, ".XE", "SYMBOL"),
  XETRA_INDICES(ExchangeLicsym.NONE, "EXTE", null, ".XEI", "SYMBOL"),
  EUREX(ExchangeLicsym.DTB, null, null, ".EU", "SGNID"),
  EEX(ExchangeLicsym.EEX, null, null, ".EEX", "SGNID"),
  LSE(ExchangeLicsym.NONE, null, null, ".L", "SYMBOL"),
  LSE_INTL(ExchangeLicsym.NONE, "IOBE,IOBU", null, ".LI", "SYMBOL"),
  LSE_INDICES(ExchangeLicsym.NONE, null, "5", ".FTS", "SYMBOL"),
  LIFFE(ExchangeLicsym.NONE, null, null, ".PF", "SGNID"),
  LIFFE_COMMO(ExchangeLicsym.NONE, "C,T,RC,W", null, ".LF", "SGNID"),
  LIFFE_OPT_EQ(ExchangeLicsym.NONE, null, "3", ".EO", "SGNID"),
  LIFFE_FTSE(ExchangeLicsym.NONE, "EFE,EFP,Q,Y,Z,XZ,YZ", null, ".EO", "SGNID"),
  ELPAD(ExchangeLicsym.ELPAD, null, null, ".EO", "SGNID"),
  ELPAD_COMMO(ExchangeLicsym.ELPAD, "EBM,ECO,EMA,EOB,EPL", null, ".LF", "SGNID"),
  ELAMD(ExchangeLicsym.ELAMD, null, null, ".EO", "SGNID"),
  ELAMD_PF(ExchangeLicsym.ELAMD, "FED", null, ".PF", "SGNID"),
  SAX(ExchangeLicsym.NONE, null, null, ".OMX", "ISIN"),
  COPENHAGEN(ExchangeLicsym.NONE, null, null, ".OMX", "ISIN"),
  HELSINKI(ExchangeLicsym.NONE, null, null, ".OMX", "SYMBOL"),
  SWX_ZURICH(ExchangeLicsym.NONE, null, null, ".S", "ISIN"),
  SWX_VIRTX(ExchangeLicsym.NONE, null, null, ".S", "ISIN"),
  SWX_SCOACH(ExchangeLicsym.NONE, null, null, ".SQM", "ISIN"),
  OSLO(ExchangeLicsym.NONE, null, null, ".OL", "ISIN"),
  BOVESPA(ExchangeLicsym.NONE, null, null, ".BOV", "SYMBOL"),
  BOV_INDICES(ExchangeLicsym.NONE, null, "5", ".BOI", "SYMBOL"),
  BMF(ExchangeLicsym.BMF, null, null, ".BMF", "SYMBOL"),
  BMF_OPT(ExchangeLicsym.BMF, null, "3,6", ".BMF", "ISIN"),
  BVM(ExchangeLicsym.NONE, null, null, ".MX", "ISIN"),
  TOKYO(ExchangeLicsym.NONE, null, null, ".T", "SYMBOL"),
  TOKYO_JASDAQ(ExchangeLicsym.NONE, "1E,1F,1G", null, ".JAS", "SYMBOL"),
  MILAN(ExchangeLicsym.NONE, null, null, ".MI", "SYMBOL"),
  MILAN_INDICES(ExchangeLicsym.NONE, null, "5", ".MII", "SYMBOL"),
  IDEM(ExchangeLicsym.IDEM, null, null, ".MID", "SGNID"),
  MADRID(ExchangeLicsym.NONE, null, null, ".MAC", "SYMBOL"),
  MEFF(ExchangeLicsym.MEF, null, null, ".MEF", "SGNID"),
  WIENA(ExchangeLicsym.NONE, null, null, ".VIE", "SYMBOL"),
  DUBLIN(ExchangeLicsym.NONE, null, null, ".DUB", "SYMBOL"),
  LUXEMBOURG(ExchangeLicsym.NONE, null, null, ".LUX", "SYMBOL"),
  LUXE_INDICES(ExchangeLicsym.NONE, null, "5", ".LUI", "SYMBOL"),
  HONGKONG(ExchangeLicsym.HKFE, null, null, ".HK", "ISIN"),
  JOHANNESBURG(ExchangeLicsym.NONE, null, null, ".J", "SYMBOL"),
  SAFEX(ExchangeLicsym.SFXF, null, null, ".JD", "SGNID"),
  ATHENS(ExchangeLicsym.NONE, null, null, ".ATH", "SYMBOL"),
  SINGAPORE(ExchangeLicsym.SGXQT, null, null, ".SI", "SYMBOL"),
  SIN_INDICES(ExchangeLicsym.SGXQT, null, "5", ".SII", "SYMBOL"),
  SGXQT(ExchangeLicsym.SGXQT, null, null, ".SX", "SGNID"),
  SGXQT_SXC(ExchangeLicsym.SGXQT, "CR,RT,TF", null, ".SXC", "SGNID"),
  SGXQT_SXL(ExchangeLicsym.SGXQT, "AH,CU,ZS", null, ".SXL", "SGNID"),
  WARSAW(ExchangeLicsym.WSE, null, null, ".WAS", "SYMBOL"),
  WARSAW_INDICES(ExchangeLicsym.WSE, null, "5", ".WAI", "ISIN"),
  AUSTRALIA(ExchangeLicsym.ASXOM, null, null, ".AX", "SYMBOL"),
  ASX_INDICES(ExchangeLicsym.ASXOM, null, "5", ".AXI", "SYMBOL"),
  TELAVIV(ExchangeLicsym.NONE, null, null, ".TAE", "SYMBOL"),
  KOREA(ExchangeLicsym.KOSPI, null, null, ".KS", "ISIN"),
  ISTANBUL(ExchangeLicsym.NONE, null, null, ".ISE", "ISIN"),
  ISTANBUL_INDICES(ExchangeLicsym.NONE, null, "5", ".ISE", "SYMBOL"),
  BUDAPEST(ExchangeLicsym.NONE, null, null, ".BUD", "ISIN"),
  BATS_EUROPE(ExchangeLicsym.NONE, null, null, ".BATE", "ISIN"),
  CHIX_EUROPE(ExchangeLicsym.NONE, null, null, ".CHX", "ISIN"),
  TURQUOISE(ExchangeLicsym.NONE, null, null, ".TRQ", "ISIN"),
  TAIWAN(ExchangeLicsym.TAIFX, null, null, ".TAI", "SYMBOL"),
  CHILE(ExchangeLicsym.NONE, null, null, ".SAN", "SYMBOL"),
  MALAYSIA(ExchangeLicsym.NONE, null, null, ".KL", "SGNID"),
  MALAYSIA_INDICES(ExchangeLicsym.NONE, null, "5", ".KLI", "SGNID"),
  ICE_EUROPE(ExchangeLicsym.IPE, null, null, ".IP", "SGNID"),
  ICE_US(ExchangeLicsym.IPE, "UCC,UAS", null, ".CE", "SGNID"),
  ICE_CANADA(ExchangeLicsym.IPE, "AB,BW,DW,RS,WA", null, ".WC", "SGNID"),
  ICE_NDX(ExchangeLicsym.IPE, "NTFO,NTTL,NTFE,NTFM,NTGN,NTGP,NDFV,NPEG,NPEH,ENBD,EUKF,EGWM,EUND,EUKD,ETFU,NECF", null, ".NDX", "SGNID"),
  THAILAND(ExchangeLicsym.TFEX, null, null, ".TH", "SYMBOL"),
  RTS(ExchangeLicsym.FORTS, null, null, ".MCS", "ISIN"),
  RTSC(ExchangeLicsym.FORTS, null, null, ".RTS", "ISIN"),
  JAKARTA(ExchangeLicsym.NONE, null, null, ".JA", "SYMBOL");

  private final ExchangeLicsym exchangeLicsym;
  /**
   * Comma-separated group codes that select this row over its family's fallback; when null,
   * groupInList rejects every group for this row.
   */
  private final String group;
  private final String market;
  /**
   * Suffix returned by the lookup and passed as the extension argument of the native
   * PilotMarketMap call.
   */
  private final String mmExtension;
  private final String mmSymbol;

  MarketMapExtension(final ExchangeLicsym exchangeLicsym, final String group, final String market, final String mmExtension, final String mmSymbol) {
    this.exchangeLicsym = exchangeLicsym;
    this.group = group;
    this.market = market;
    this.mmExtension = mmExtension;
    this.mmSymbol = mmSymbol;
  }

  public final ExchangeLicsym getExchangeLicsym() {
    return exchangeLicsym;
  }

  public final String getGroup() {
    return group;
  }

  public final String getMarket() {
    return market;
  }

  public final String getMmExtension() {
    return mmExtension;
  }

  public final String getMmSymbol() {
    return mmSymbol;
  }
  
  /**
   * Returns the suffix of the first row whose licensing symbol matches and whose group list
   * contains group. If group is null or no list contains it, the first matching row's suffix is
   * returned instead, and null when no row has the symbol. Example: CME with group "GC" records
   * ".CME" from CME, skips CME_G2 and CME_G3, and returns ".CX" from CME_G4; CME with "ZZ" falls
   * back to ".CME".
   */
  public static String getExtensionByExchangeLicsymAndGroup(ExchangeLicsym exchangeLicsym, String group) {
    String extension = null;
    for (MarketMapExtension mme : MarketMapExtension.values())
      if (mme.getExchangeLicsym() == exchangeLicsym) {
        // Only the first matching row sets the fallback; later rows in the family never replace
        // it.
        if (extension == null)
          extension = mme.getMmExtension();
        // With a null group the first matching row returns at once, so group lists are only
        // consulted for a non-null group.
        if (group == null || groupInList(mme.getGroup(), group))
          return mme.getMmExtension();
      }

    // Reached when no row of the family lists the group; the result is the first matching row's
    // suffix, or null when no row carries the licensing symbol.
    if (extension != null)
      return extension;

    return null;
  }

  /**
   * Splits the list on commas and tests each entry with equals; a null list holds no group.
   * Example: "GC,SI" contains "SI" but not " SI" or "si".
   */
  private static boolean groupInList(String groupList, String group) {
    if (groupList == null)
      return false;

    String[] groups = groupList.split(",");
    for (String g : groups)
      if (g.equals(group))
        return true;
    return false;
  }

}
