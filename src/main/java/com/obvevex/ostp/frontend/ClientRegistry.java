/*
 * Static registry of shared client services, stored through the inherited bind and lookup calls
 * with each service's class object as the key. Each setter replaces whatever was bound under that
 * class, and the matching getter casts the looked-up value back to that type.
 */
package com.obvevex.ostp.frontend;

import app.ui.Config;
import app.ui.StaticDataService;

/**
 * A global registry for services shared by the client.
 */
public final class ClientRegistry extends Config
{

  public static void setConfigStore(app.ui.ResultListener v) 
    { bind(app.ui.ResultListener.class, v);
    }

  public static app.ui.ResultListener getConfigStore() 
    { return (app.ui.ResultListener) lookup(app.ui.ResultListener.class); 
    }


  /** component for time synch etc. */
  public static void setStaticDataProvider(StaticDataService v) 
    { bind(StaticDataService.class, v);
    }

  public static StaticDataService getStaticDataProvider() 
    { return (StaticDataService) lookup(StaticDataService.class); 
    }

  public static void setLoginInfo(ladder.login.LadderLoginWindow v) 
    { bind(ladder.login.LadderLoginWindow.class, v);
    }
 
  public static ladder.login.LadderLoginWindow getLoginInfo() 
    { return (ladder.login.LadderLoginWindow) lookup(ladder.login.LadderLoginWindow.class); 
    }  
    
}
