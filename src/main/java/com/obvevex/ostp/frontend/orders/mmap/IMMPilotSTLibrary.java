package com.obvevex.ostp.frontend.orders.mmap;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * JNA binding to the native MMPilot library; each method maps by name to an exported function, and
 * the int result is passed to ErrorMessages.errorMessage by callers.
 */
public interface IMMPilotSTLibrary extends Library {
  /*
   * Start MMPilot as a daemon.
   */
  public int StartDaemon(String location, boolean restart, String path);

  /*
   * Start MMPilot as a daemon.
   * parameters - UTF-8 string
   */
  public int StartDaemon_Utf8(String location, boolean restart, String path);

  /*
   * Stops MMPilot daemon
   */
  public int StopDaemon();

  /*
   * Start market map client
   */
  public int StartMarketMap(String adress, long port, String path);

  /*
   * Start market map client
   * parameters - UTF-8 string
   */
  public int StartMarketMap_Utf8(String adress, long port, String path);

  /*
   * Add piloting module into market map
   */
  public int AddPilotingModule(String id, String path);

  /*
   * Pilot the market map to the given instrument
   */
  public int PilotMarketMap(int place, int source, int market, int submarket, String mnemo, String extension, String group, String isincode,
      String currency, String creditclass, String underlying);

  /**
   * Loaded once when the interface is first touched; if the library path cannot be loaded, that
   * first access throws, which is why every caller wraps native calls in catch Throwable.
   */
  public static IMMPilotSTLibrary INSTANCE = Native.load(PilotMarketMapUtils.getMmpilotDLLPath(), IMMPilotSTLibrary.class);
}
