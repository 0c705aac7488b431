/*
 * Drives an external market map application through the native pilot library: it starts and stops
 * the pilot daemon, connects the market map client and steers the map to a chosen contract. A
 * lazily created singleton reads the enable flag, address, port and library directory from
 * workspace settings once, into static fields that gate startMarketMap and addPilotingModule. Each
 * native call runs on a newly started thread, and its integer result is only logged through
 * ErrorMessages.
 */
package com.obvevex.ostp.frontend.orders.mmap;

import app.ui.Contract;
import app.ui.TraderApp;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.frontend.viewers.Settings.MarketMapSettings;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PilotMarketMap {
  private static final Logger logger = LoggerFactory.getLogger(PilotMarketMap.class);

  private static PilotMarketMap INSTANCE;

  /**
   * Set once the piloting module has been requested so later requests skip registration; nothing
   * resets it.
   */
  private static boolean PILOT_MODE_ENABLED = false;
  /**
   * True only when settings enable the map and the address, parsed port and library directory are
   * all present.
   */
  private static boolean PILOT_MMAP_ENABLED = false;
  private static String PILOT_MMAP_ADRESS;
  private static Long PILOT_MMAP_PORT;
  private static File PILOT_MMAP_LIBRARY_PATH;

  private PilotMarketMap() {
  }
  
  /**
   * Only the first call reads settings; later calls return the same instance even if settings
   * change. A null or non-numeric port throws, is logged and leaves the port null, which turns the
   * feature off. Example: port "7001", an address, a resolved library directory and no disable
   * setting give PILOT_MMAP_ENABLED true.
   */
  public static synchronized PilotMarketMap getMarketMapInstance() {
    if (INSTANCE == null) {
      INSTANCE = new PilotMarketMap();
      final boolean ENABLED = INSTANCE.isMMAPEnabled();
      final String port_MMAP = INSTANCE.getMmapPort();
      try {
        PILOT_MMAP_PORT = Long.parseLong(port_MMAP);
      } catch (Exception e) {
        logger.error("Pilot Market Map get Instance " + e);
        PILOT_MMAP_PORT = null;
      }
      
      // A failure to resolve the library directory is logged and treated like a missing setting
      // instead of being propagated.
      try {
        PILOT_MMAP_LIBRARY_PATH = PilotMarketMapUtils.getMarketMapDir();
      } catch (Exception e) {
        logger.error("Pilot Market Map get Instance " + e);
        PILOT_MMAP_LIBRARY_PATH = null;
      }
      
      PILOT_MMAP_ADRESS = INSTANCE.getMmapAdress();
      PILOT_MMAP_ENABLED = ENABLED && PILOT_MMAP_ADRESS != null && !PILOT_MMAP_ADRESS.isEmpty()
          && PILOT_MMAP_PORT != null && PILOT_MMAP_LIBRARY_PATH != null;
    }
    return INSTANCE;
  }

  public void startDaemon() {
    logger.info("Calling StartDaemon in a separate thread...");
    // restart is passed as true. Any Throwable is caught and logged on this thread instead of
    // reaching the caller, including a failure to load the native library when IMMPilotSTLibrary
    // is first used.
    new Thread(() -> {
      logger.info("Execute StartDaemon in a separate thread...");
      try {
        String location = PilotMarketMapUtils.getMmpilotEXEPath();
        String path = PilotMarketMapUtils.getMmpilotLogPATH();
        int result = IMMPilotSTLibrary.INSTANCE.StartDaemon(location, true, path);
        logger.info("Start MMAP Daemon result: " + ErrorMessages.errorMessage(result));
      } catch (Throwable e) {
        logger.error("Error calling StopDaemon!", e);
      }
    }).start();
  }

  public void stopDaemon() {
    logger.info("Calling StopDaemon in a separate thread...");
    new Thread(() -> {
      try {
        logger.info("Execute StopDaemon in a separate thread...");
        int result = IMMPilotSTLibrary.INSTANCE.StopDaemon();
        logger.info("StopDaemon result: " + ErrorMessages.errorMessage(result));
      } catch (Throwable e) {
        logger.error("Error calling StopDaemon!", e);
      }
    }).start();
  }

  /**
   * Does nothing unless PILOT_MMAP_ENABLED. The stop and start requests each run on their own
   * thread. The caller then sleeps three seconds to give the daemon time to come up before
   * StartMarketMap is issued on another thread.
   */
  public void startMarketMap() {
    logger.info("Start Market Map .....");
    try {
      if (PILOT_MMAP_ENABLED) {
        stopDaemon();
        setProgress("Start Market Map Daemon .....");
        startDaemon();
        try {
          Thread.sleep(3000);
        } catch (InterruptedException e) {
          // Restores the interrupt flag; the StartMarketMap request still goes ahead after the
          // shortened wait.
          Thread.currentThread().interrupt();
          logger.error("startMarketMap Wait for 3 seconds Thread was interrupted, Failed to complete operation");
        }
        logger.info("Calling StartMarketMap in a separate thread...");
        new Thread(() -> {
          try {
            logger.info("Execute StartMarketMap in a separate thread...");
            int result;
            String adreess = PILOT_MMAP_ADRESS;
            // Unboxing cannot fail here because PILOT_MMAP_ENABLED requires a non-null port.
            long port = PILOT_MMAP_PORT;
            String path = PilotMarketMapUtils.getMmpilotDatPath();
            logger.info("Start Market Map ..... Market Map Adress : <" + PILOT_MMAP_ADRESS + ">, Market Map Port: <" + PILOT_MMAP_PORT);
            setProgress("Start Market Map .....");
            result = IMMPilotSTLibrary.INSTANCE.StartMarketMap(adreess, port, path);
            setProgress("Start Market Map ....... " + ErrorMessages.errorMessage(result));
            logger.info("StartMarketMap result: " + ErrorMessages.errorMessage(result));
          } catch (Throwable e) {
            logger.error("StartMarketMap Fail with result: " + e);
          }
        }).start();
      }
    } catch (Exception e) {
      logger.error("StartMarketMap Fail with result: " + e);
    }
  }

  public void addPilotingModule() {
    // The flag is set before the thread starts, so a failed AddPilotingModule call is not retried
    // by later requests.
    if (!PILOT_MODE_ENABLED && PILOT_MMAP_ENABLED) {
      PILOT_MODE_ENABLED = true;
      logger.info("Calling StopDaemon in a separate thread...");
      new Thread(() -> {
        try {
          logger.info("Execute StopDaemon in a separate thread...");
          int result = IMMPilotSTLibrary.INSTANCE.AddPilotingModule("VFT", "Vista");
          logger.info("AddPilotingModule result: " + ErrorMessages.errorMessage(result));
        } catch (Throwable e) {
          logger.error("Error calling AddPilotingModule!", e);
        }
      }).start();
    }
  }
  
  /**
   * A null contract is ignored. Otherwise the first four glid entries give place, source, market
   * and submarket, so glid needs at least four elements. The extension comes from
   * MarketMapExtension using the contract's licensing symbol and group number, and credit class
   * and underlying are sent empty.
   */
  public void executePilotMarketMap(final Contract instrument, final String sAdditionalID) {
    if (instrument == null)
      return;

    addPilotingModule();
    
    final GLContract gc = instrument.getGlContract();
    final GLContractInfo ci = instrument.getContractInfo();
    final int[] glid = gc.getGlid();
    final ExchangeLicsym exchangeLicsym = gc.getExchangeLicsym();
    final String groupNumber = ci.getGroupNumber();

    executePilotMarketMap(
        glid[0], // place
        glid[1], // source
        glid[2], // market
        glid[3], // submarket
        gc.getMnemo(), // mnemo
        MarketMapExtension.getExtensionByExchangeLicsymAndGroup(exchangeLicsym, groupNumber), // extension
        groupNumber, // group
        ci.getISIN(), // isincode
        ci.getTradeCurrency(), // currency
        "", // creditclass
        ""); // underlying
  }

  /**
   * Logs the arguments and requests module registration, then issues the native call on a new
   * thread; only the registration is gated by PILOT_MMAP_ENABLED.
   */
  public void executePilotMarketMap(int place, int source, int market, int submarket, String mnemo, String extension,
      String group, String isincode, String currency, String creditclass, String underlying) {
    logger.info("executePilotMarketMap place" + place + " ,source " + source + " ,market " + market + " ,submarket "
        + submarket + " ,mnemo " + mnemo + " ,extension " + extension + " ,group " + group + " ,isincode " + isincode
        + " ,currency " + currency + " ,creditclass " + creditclass + " ,underlying " + underlying);
    addPilotingModule();
    logger.info("Calling PilotMarketMap in a separate thread...");
    new Thread(() -> {
      try {
        logger.info("Execute PilotMarketMap in a separate thread...");
        int result = IMMPilotSTLibrary.INSTANCE.PilotMarketMap(place, source, market, submarket, mnemo, extension, group, isincode,
            currency, creditclass, underlying);
        logger.info("PilotMarketMap " + mnemo + " result: " + ErrorMessages.errorMessage(result));
      } catch (Throwable e) {
        logger.error("Error calling PilotMarketMap!", e);
      }
    }).start();
  }

  /**
   * Only a stored settings object marked disabled turns the map off; when no setting is stored,
   * the map counts as enabled.
   */
  private boolean isMMAPEnabled() {
    final Object o = TraderApp.getViewerSettings().getWorkSpace("ENABLE_MMAP_");
    if (o != null) {
      final MarketMapSettings marketMapSettings = (MarketMapSettings) o;
      if (!marketMapSettings.isEnabled()) {
        return false;
      } 
    }
    return true;
  }

  private String getMmapAdress() {
    final Object o = TraderApp.getViewerSettings().getWorkSpace("ADRESS_MMAP_");
    if (o == null) {
      return null;
    } else {
      final MarketMapSettings marketMapSettings = (MarketMapSettings)o;
      return marketMapSettings.getAddress();
    }
  }

  private String getMmapPort() {
    final Object o = TraderApp.getViewerSettings().getWorkSpace("PORT_MMAP_PORT_");
    if (o == null) {
      return null;
    } else {
      final MarketMapSettings marketMapSettings = (MarketMapSettings)o;
      return marketMapSettings.getPort();
    }
  }

  /**
   * Shown through TraderApp.showStatusMessage; called from both the caller's thread and the
   * StartMarketMap worker thread.
   */
  public static void setProgress(final String message) {
    TraderApp.showStatusMessage(message, true);
  }

}
