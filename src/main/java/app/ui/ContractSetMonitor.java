/*
 * Treats the contracts picked by one saved selection as a single monitored row. The constructor
 * asks the selection, through ResultHolderVisitor, for its contracts, builds one ContractMonitor
 * per contract, and indexes them by GLContract. Threshold, flag and listener setters are applied
 * to the set itself and then copied to every child. Market and settings events go only to the
 * child whose contract matches. addListener and removeListener also subscribe or unsubscribe the
 * selection with the broadcaster, and onContractUpdate can grow the set at runtime when a newly
 * loaded contract matches the selection.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.glwebtrader.tradeviewer.TradeViewerListener;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.client.frontend.contracttypeselector.ContractMonitoredMultipleSetting;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfo;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ContextResultHolder;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ContractMonitoredXSetting;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ThresholdsInfo;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ContractSetMonitor extends AbstractContractMonitor implements ContractUpdateListener {
   /**
    * Supplies the set's contracts, its summary display values and its broadcaster subscription
    * info, and is the sole input to hashCode.
    */
   private final ContextResultHolder settings;
   /**
    * Child monitors in creation order; every fan-out setter and listener registration walks this
    * list, and handleEvent uses its first entry.
    */
   private final List monitors;
   /**
    * Keyed by each monitor's getFeed().getGlContract(). Market events are routed through this map, so a
    * contract missing here only gets a warning logged.
    */
   private final Map monitorsByContract;
   /**
    * Last view given to addListener, kept so that monitors added later by onContractUpdate are
    * attached to the same view.
    */
   private TradeViewerListener view;
   /**
    * Returned by getLow; set to "-" when the settings carry no instrument info.
    */
   private final String instrumentCode;
   private final SLCInstrumentInfo instrumentInfo;
   private Component parentComponent;
   
   public ContractSetMonitor(ContextResultHolder settings, boolean active, ThresholdsInfo thresholdsInfo, boolean activeRFQ, Component parentComponent) {
      // The base class receives the thresholds in the order trade volume, RFQ volume, vol alert,
      // followed by the two flags.
      super(active, thresholdsInfo.getTradeVolume(), thresholdsInfo.getRfqVolume(), thresholdsInfo.getVolAlert(), activeRFQ);
      
      this.monitors = new ArrayList();
      this.monitorsByContract = new HashMap();
      AppUtils.requireNonNull(settings);
      
      this.settings = settings;
      this.parentComponent = parentComponent;
      
      this.instrumentInfo = settings.getContextInfo().getSlcInstrumentInfo();
      this.instrumentCode = this.instrumentInfo == null ? "-" : this.instrumentInfo.getInstrumentCode();
            
      // The visitor picks the ContractLookup query that fits the holder's concrete type; the
      // result is cast to a List whose entries are used as Contract.
      List contracts = (List)settings.accept(new ResultHolderVisitor(this));
      List monitorList = new ArrayList();
      Iterator iterator = contracts.iterator();

      while(iterator.hasNext()) {
         Contract contract = (Contract)iterator.next();
         monitorList.add(this.createMonitor(contract));
      }

      this.monitors.addAll(monitorList);
      iterator = this.monitors.iterator();

      while(iterator.hasNext()) {
         ContractMonitor monitor = (ContractMonitor)iterator.next();
         GLContract contract = monitor.getFeed().getGlContract();
         // If two contracts share a getGlContract() key, the later monitor replaces the earlier one in
         // the map, but both stay in the list.
         this.monitorsByContract.put(contract, monitor);
      } 
      
      // Runs after both collections are filled, because each of these setters copies its value to
      // every child; both the base class and each child end up holding the three threshold values.
      this.setRowIndex(this.volumeThreshold);
      this.setPrecision(this.rfqThreshold);
      this.setSortColumn(this.alertVolume);
   }

   public final void contractMarketInfoChanged(EventObject evt) {
      // The event source must be a ContractPrice; its contract's GLContract selects the child, and
      // an unknown contract only logs a warning.
      ContractPrice price = (ContractPrice)evt.getSource();
      Contract contract = price.getContract();
      GLContract contractId = contract.getGlContract();
      ContractMonitor monitor = (ContractMonitor)this.monitorsByContract.get(contractId);
      if(monitor == null) {
         LOG.warn("contractMarketInfoChanged - received update for contract not monitored: " + contractId);
      } else {
         monitor.contractMarketInfoChanged(evt);
      }
   }
   
   public final void exchangeConnectionStatusChanged(EventObject evt) {
      ContractPrice price = (ContractPrice)evt.getSource();
      Contract contract = price.getContract();
      GLContract contractId = contract.getGlContract();
      ContractMonitor monitor = (ContractMonitor)this.monitorsByContract.get(contractId);
      if(monitor == null) {
         LOG.warn("exchangeConnectionStatusChanged - received update for contract not monitored: " + contractId);
      } else {
         monitor.exchangeConnectionStatusChanged(evt);
      }
   }
   
   public final void setContractSettings(OrderRow2 storedSettings) {
      // Routed by the GLContract of the stored row's leg, in the same way as the market events
      // above.
      Contract contract = storedSettings.getLeg();
      GLContract contractId = contract.getGlContract();
      ContractMonitor monitor = (ContractMonitor)this.monitorsByContract.get(contractId);
      if(monitor == null) {
         LOG.warn("contractRFQ - received update for contract not monitored: " + contractId);
      } else {
         monitor.setContractSettings(storedSettings);
      }

   }
   
   public final void setRowIndex(int rowIndex) {
      super.setRowIndex(rowIndex);

      ContractMonitor monitor;
      // The update clause runs after the body has assigned monitor, so this behaves like a
      // for-each: each child receives rowIndex once, after the base class has stored it.
      for(Iterator iterator = this.monitors.iterator(); iterator.hasNext(); monitor.setRowIndex(rowIndex)) {
         monitor = (ContractMonitor)iterator.next();
      }

   }

   public final void setPrecision(int precision) {
      super.setPrecision(precision);

      ContractMonitor monitor;
      for(Iterator iterator = this.monitors.iterator(); iterator.hasNext(); monitor.setPrecision(precision)) {
         monitor = (ContractMonitor)iterator.next();
      }

   }   

   /**
    * The summary row reuses the generic getters to carry selection fields: exchange, instrument,
    * display maturity, short maturity, instrument code, contract type and its description, and
    * display strike.
    */
   public final String getSymbol() {
      return this.settings.getContextInfo().getExchange().getExchange();
   }

   public final String getDisplayName() {
      return this.settings.getContextInfo().getInstrument();
   }

   /**
    * Columns with no meaning for a whole set return the placeholder "-".
    */
   public final String getBid() {
      return "-";
   }

   public final String getAsk() {
      return this.settings.getDisplayMaturity();
   }

   public final String getLast() {
      return this.settings.getShortMaturity();
   }

   public final String getHigh() {
      return "-";
   }

   public final String getLow() {
      return this.instrumentCode;
   }

   public final String getOpen() {
      return "-";
   }

   public final String getClose() {
      return "-";
   }

   public final String getVolume() {
      return this.settings.getCType();
   }

   public final String getCurrency() {
      return this.settings.getCTypeDesc();
   }

   public final double getPrice() {
      return 0.0D;
   }

   public final Object getValue() {
      return this.settings.getDisplayStrike();
   }
   
   /**
    * The set has no single feed of its own, so this returns null.
    */
   public final Contract getFeed() {
      return null;
   }

   public final SLCInstrumentInfo getInstrumentInfo() {
      return this.instrumentInfo; 
   }

   public final Color getTextColor() {
      return this.settings.getMaturityForeColour();
   }

   public final Color getBackgroundColor() {
      return this.settings.getMaturityColour();
   }
   
   public final void handleEvent(EventObject event, boolean isRFQ) {
      // only the first monitor of the set forwards the event
      if (Values.isNotEmpty(this.monitors)) {
         ContractMonitor firstMonitor = (ContractMonitor)this.monitors.get(0);
         firstMonitor.handleEvent(event, isRFQ);
      }
   }
   
   public final void addListener(TradeViewerListener view) {
      // Stored before the children are attached so that contracts added later by onContractUpdate
      // reach the same view.
      this.view = view;

      ContractMonitor monitor;
      for(Iterator iterator = this.monitors.iterator(); iterator.hasNext(); monitor.addListener(view)) {
         monitor = (ContractMonitor)iterator.next();
      }

      // Subscribes only after every child has the view; when the broadcaster is disabled or there
      // is no subscription info, this does nothing.
      this.updateBroadcasterSubscription(this.settings.getDictionarySubscriptionInfo(), true);
   }

   public final void removeListener(TradeViewerListener view) {
      Iterator iterator = this.monitors.iterator();

      while(iterator.hasNext()) {
         ContractMonitor monitor = (ContractMonitor)iterator.next();
         monitor.removeListener(view);
      }

      // Every child is detached first, then the selection's broadcaster subscription is dropped.
      this.updateBroadcasterSubscription(this.settings.getDictionarySubscriptionInfo(), false);
   }

   public final void setSortColumn(int sortColumn) {
      super.setSortColumn(sortColumn);

      ContractMonitor monitor;
      for(Iterator iterator = this.monitors.iterator(); iterator.hasNext(); monitor.setSortColumn(sortColumn)) {
         monitor = (ContractMonitor)iterator.next();
      }

   }
   
   /**
    * Synchronized on the set while the base flag is stored and copied to every child.
    */
   public final synchronized void setActive(boolean active) {
      super.setActive(active);

      ContractMonitor monitor;
      for(Iterator iterator = this.monitors.iterator(); iterator.hasNext(); monitor.setActive(active)) {
         monitor = (ContractMonitor)iterator.next();
      }

   }
   
   /**
    * Registers the set as a depth listener on every child's feed, then marks the set and all
    * children active. onContractUpdate relies on isActive to decide whether a newly added contract
    * also gets the depth listener.
    */
   public final void refresh() {
      Iterator iterator = this.monitors.iterator();

      while(iterator.hasNext()) {
         ContractMonitor monitor = (ContractMonitor)iterator.next();
         monitor.getFeed().addDepthListener(this);
      }

      this.setActive(true);
   }

   /**
    * The reverse of refresh: removes the set as a depth listener from every child's feed, then
    * marks the set and all children inactive.
    */
   public final void start() {
      Iterator iterator = this.monitors.iterator();

      while(iterator.hasNext()) {
         ContractMonitor monitor = (ContractMonitor)iterator.next();
         monitor.getFeed().removeDepthListener(this);
      }

      this.setActive(false);
   }

   /**
    * Registers the set as an observer on every child's feed, then sets the enabled flag that
    * onContractUpdate checks before observing a new contract.
    */
   public final void stop() {
      Iterator iterator = this.monitors.iterator();

      while(iterator.hasNext()) {
         ContractMonitor monitor = (ContractMonitor)iterator.next();
         monitor.getFeed().addObserver(this);
      }

      this.setEnabled(true);
   }

   /**
    * The reverse of stop: removes the set as an observer from every feed and clears the enabled
    * flag.
    */
   public final void reset() {
      Iterator iterator = this.monitors.iterator();

      while(iterator.hasNext()) {
         ContractMonitor monitor = (ContractMonitor)iterator.next();
         monitor.getFeed().removeObserver(this);
      }

      this.setEnabled(false);
   }

   public final int hashCode() {
      // Built from settings alone, which keeps it consistent with equals, since equal sets always
      // have equal settings. For example, a settings hash h gives 31 * 1 + h, and null settings
      // give 31.
      int result = 1;
      result = 31 * result + (this.settings == null?0:this.settings.hashCode());
      return result;
   }

   public final boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(obj == null) {
         return false;
      } else if(this.getClass() != obj.getClass()) {
         return false;
      } else {
         ContractSetMonitor other = (ContractSetMonitor)obj;
         // Two sets are equal only when both the parent component and the settings match, each
         // compared null-safely.
         return !Values.equalsNullSafe(this.parentComponent, other.parentComponent)?false:Values.equalsNullSafe(this.settings, other.settings);
      }
   }

   public final ContractMonitoredXSetting getMonitorSetting() {
      // Takes a snapshot of the current thresholds and both subscription flags, so that the set
      // can be stored again as a multiple-contract setting.
      ThresholdsInfo thresholdsInfo = new ThresholdsInfo(this.volumeThreshold, this.rfqThreshold, this.alertVolume);
      return new ContractMonitoredMultipleSetting(this.settings, this.subscribed, thresholdsInfo, this.rfqSubscribed);
   }

   private ContractMonitor createMonitor(Contract contract) {
      // Each new child starts with the set's current thresholds, flags and parent component, so a
      // child created later matches the existing ones.
      ContractMonitor monitor = new ContractMonitor(contract, this.volumeThreshold, this.rfqThreshold, this.subscribed, this.alertVolume, this.rfqSubscribed, this.parentComponent);
      return monitor;
   }

   private void updateBroadcasterSubscription(DictionarySubscriptionInfo subscriptionInfo, boolean subscribe) {
      // Returns without doing anything when the broadcaster is turned off in the user settings or
      // the selection has no subscription info.
      if(UserSettings.getInstance().isBroadcasterEnabled()) {
          SubscriptionManager subscriptionManager = ContextHolder.getContext().getGridState();
         if(subscriptionInfo != null) {
            try {
               if(subscribe) {
                  subscriptionManager.subscribe(subscriptionInfo, this);
               } else {
                  subscriptionManager.unsubscribe(subscriptionInfo, this);
               }
            } catch (Exception e) {
               // Failures are logged rather than thrown, so addListener and removeListener still
               // finish when the subscription manager rejects the call.
               LOG.error("Failed to " + (subscribe?" subscribe":" unsubscribe") + " broadcaster subscription info : " + subscriptionInfo, e);
            }

         }
      }
   }

   /**
    * Loads the updated contract and adds a monitor for it only when no equal monitor is already in
    * the list and the selection's subscription info matches the contract. A new monitor gets the
    * stored view and inherits the set's current depth-listener and observer state. Any exception
    * is logged, and the set is left unchanged if the failure happens before the add.
    */
   public final void onContractUpdate(GLContract specifiedContract) {
      LOG.info("Contract update recieved for the following contract: " + specifiedContract);

      try {
         ContractRepository2 broker = StaticDataProviderHolder.getInstance().getContractLoader();
         Contract contract = broker.loadContract(specifiedContract);
         if (contract == null){
            LOG.warn("Contract not found : " + specifiedContract);
            return;
         }
         ContractMonitor newMonitor = this.createMonitor(contract);
         // The duplicate check uses the list's equals-based contains on a freshly built monitor.
         if(this.monitors.contains(newMonitor)) {
            LOG.debug("Received contract: " + specifiedContract + " already added.");
         } else if(!this.settings.getDictionarySubscriptionInfo().match(newMonitor.getFeed().getContractInfo())) {
            LOG.info("Received contract update not subscribed for: " + specifiedContract);
         } else {
            // Added to both the list and the map, so fan-out setters and event routing both reach
            // the new contract.
            this.monitors.add(newMonitor);
            this.monitorsByContract.put(contract.getGlContract(), newMonitor);
            newMonitor.addListener(this.view);
            // Mirrors refresh and stop for the new contract alone, so it receives the same
            // registrations that the existing feeds already have.
            if(this.isActive()) {
                contract.addDepthListener(this);
            }

            if(this.isEnabled()) {
                contract.addObserver(this);
            }

            LOG.info("Contract : " + contract.getGlContract() + " added to: " + this);
         }
      } catch (Exception e) {
          LOG.error("Exception when trying to add updated contract : " + specifiedContract + ", " + e.getMessage(), e);
      }
   }
}
