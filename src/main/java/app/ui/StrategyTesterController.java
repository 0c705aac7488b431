package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.TradingMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.atdl4j.config.Atdl4jOptions;
import org.atdl4j.fixatdl.core.EnumPairT;
import org.atdl4j.fixatdl.core.ParameterT;
import org.atdl4j.fixatdl.core.StrategyT;
import org.atdl4j.ui.app.impl.AbstractAtdl4jCompositePanel;
import org.atdl4j.ui.impl.SelectedStrategyDetails;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hosts the atdl4j tester panel and exposes the FIX fields of the strategy currently selected in
 * it.
 */
public class StrategyTesterController extends TesterPanelHost
{
    private final static Logger logger = LoggerFactory.getLogger(StrategyTesterController.class); 
    
    private JPanel panel;
	/**
	 * Holds Refreshable5 listeners; PanelRefreshTask2 reads this list on the event thread after
	 * each strategy selection.
	 */
	final List listeners = new ArrayList();



	/**
	 * Builds the panel once and returns the cached instance afterwards. The options must be set
	 * before initialize, and initialize must run before buildAtdl4jTesterPanel. The strategies,
	 * the selection listener and the parameter map all need the composite panel, so they can only
	 * be set up after it exists. A strategies file that cannot be read throws
	 * IllegalArgumentException.
	 */
	public final JPanel buildPanel()
	{
		if (panel == null) {
		    TesterConfiguration configuration = new TesterConfiguration();
		    JFrame frame = new JFrame();
			Atdl4jOptions options; 
			(options = new Atdl4jOptions()).setClockControlStartTimeIDValueFragmentList(new String[0]);
			options.setClockControlEndTimeIDValueFragmentList(new String[0]);
			initialize(null, configuration, options, frame);
			getTesterPanel().buildAtdl4jTesterPanel(frame, TesterPanelHost.options);
			// The strategies come from the FIXatdl file the settings name (by default VTL-FIXatdl.xml
			// on the server the client was started from).
			getTesterPanel().getAtdl4jCompositePanel().parseFixatdlFile(UserSettings.getInstance().FIXATDL_XML_URL);
			((AbstractAtdl4jCompositePanel) getTesterPanel().getAtdl4jCompositePanel())
				.getStrategySelectionPanel().addListener(new StrategySelectionHandler(this));
			// The cast holds because TesterConfiguration makes atdl4j create a
			// StrategyTesterPanel.
			panel = ((StrategyTesterPanel)getTesterPanel()).getMainPanel();
			panel.setName("ATDLPanel");
			// Publishes the strategy and parameter lookup once the filtered strategy list is
			// loaded.
			AlgoOrderCheck.setTranslations(buildParameterMap());
		}
		return panel;
	}

    /**
     * Result maps strategy wire value to a map of FIX tag string to ParameterInfo(name, enum wire
     * value to enum ID). Example: tag 6001 with pair "1"/"Low" gives "6001" -> ParameterInfo(name,
     * {"1": "Low"}). A repeated wire value or tag overwrites the earlier entry.
     */
    private Map buildParameterMap()
    {
        Map strategies = new HashMap();
        for (StrategyT strategy : getTesterPanel().getAtdl4jCompositePanel().getStrategiesFilteredStrategyList()) {
            Map parameterMap = new HashMap();
            List<ParameterT> parameters = strategy.getParameter();
            for (ParameterT parameter : parameters) {
                Map enums = new HashMap();
                // Every parameter needs a FIX tag; intValue on a null tag throws.
                int paramTag = parameter.getFixTag().intValue();
                String name = parameter.getName();
                List<EnumPairT> enumPairs = parameter.getEnumPair();
                if (Values.isNotEmpty(enumPairs))
                    for (EnumPairT enumPair : enumPairs)
                        enums.put(String.valueOf(enumPair.getWireValue()), enumPair.getEnumID());
                parameterMap.put(String.valueOf(paramTag), new ParameterInfo(name, enums));
            }
            strategies.put(strategy.getWireValue(), parameterMap);
        }
        
        return strategies;
    }
    
	public final Properties getFixProperties()
		throws Exception
	{
		Properties props = getStrategyProperties(true); 
		return props;
	}

	/**
	 * Throws when no strategy is selected or a parameter's value does not suit it (the composite
	 * panel validates them). includeTag is passed straight to getSelectedStrategyDetails.
	 */
	private Properties getStrategyProperties(boolean includeTag) throws Exception
    {
        if (getTesterPanel().getAtdl4jCompositePanel().getSelectedStrategy() == null)
			throw new Exception("Select Strategy: No Strategy selected");
		SelectedStrategyDetails details = getTesterPanel().getAtdl4jCompositePanel().getSelectedStrategyDetails(includeTag);
		String fixMsg = details.getFixMsgFragment();
        return Strings.parseProperties(fixMsg);
    }

    public final void addRefreshListener(Refreshable5 listener)
	{
		listeners.add(listener);
	}

    /**
     * Returns true only when tag 307 equals the ATS trading mode code. Any exception, including
     * having no selection, is logged and gives false.
     */
    public final boolean isAtsStrategy()
    {
        boolean ats = false;
        try
        {
            Properties properties = getStrategyProperties(false);
            ats = properties != null && Values.equalsNullSafe(properties.getProperty("307"),
                            String.valueOf(TradingMode.ATS.getCode()));
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
        }
        return ats;
    }
}
