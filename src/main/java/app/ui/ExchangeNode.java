/*
 * Tree node for an exchange whose children are loaded from static data. loadChildren fetches the
 * exchange's instruments and turns each one into a contract provider node. select finds the child
 * that matches a contract and passes it to the controller. accepts and visit hand the node back to
 * the filter or filter model, which picks the behaviour for this node type.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.glwebtrader.contractselector.filter.Filter;
import com.syvaren.glwebtrader.contractselector.filter.FilterTreeModel;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExchangeNode extends ContractTreeNode {
	
	private static final long serialVersionUID = -1634137944881362094L;

	private static final Logger logger = LoggerFactory.getLogger(ExchangeNode.class);
	
	public ExchangeNode(Object data, TreeContext panel) {
		super(data, panel);
	}
	
	
	@Override
	@SuppressWarnings({ "rawtypes" })
	public final Collection loadChildren(ContractTreeNode node) {
		SLCInstrumentInfo[] instruments;
		ContractSpec parentSpec = (ContractSpec) node.getUserObject();
		ObvevexExchange exchange = parentSpec.getExchange();

		// A SQL or remote failure is logged and treated as an exchange with no instruments, so the
		// node ends up with no children instead of passing the error on.
		try {
			instruments = controller.getStaticData().getInstrumentsFor(exchange);
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
			instruments = new SLCInstrumentInfo[0];
		} catch (RemoteException e) {
			logger.error(e.getMessage(), e);
			instruments = new SLCInstrumentInfo[0];
		}

		ContractProviderFactory factory = controller.getProviderFactory();

		Collection nodes;
		if (Values.isNotEmpty(instruments)) {
			// The TreeSet sorts providers with ExchangeNode2.comparator and drops any that
			// compare as equal.
			nodes = new TreeSet(ExchangeNode2.comparator());
			for (SLCInstrumentInfo instrument : instruments) {
				// Each child spec copies the parent spec and adds one instrument; the provider
				// built from it is also set as that spec's formatter.
				ContractSpec spec = new ContractSpec(parentSpec);
				spec.setInstrument(instrument);

				ExchangeNode2 provider = factory.createContractProvider(spec);
				spec.setFormatter(provider);
				nodes.add(provider);
			}
		} else {
			nodes = new ArrayList();
		}

		return nodes;
	}

	@Override
	public final String getLabel(ContractSpec spec) {
		return spec.getDbName();
	}

	@Override
	public final boolean accepts(Filter filter) {
		return filter.acceptItem(this);
	}

	@Override
	public final void visit(FilterTreeModel model) {
		model.visit(this);
	}

	@Override
	public final void select(Contract contract) {
		// For a spread leg the label comes from leg 1 of the strategy, otherwise from the contract
		// itself; the loop compares this label with each child's instrument description.
		String label = (contract.isSpreadLeg()) ? ((ContractStrategy) contract).getLeg(1).getCodeLabel()
				: contract.getCodeLabel();
		ContractTreeNode node = null;
		ContractSpec spec;
		for (int i = 0; i < getChildCount(); i++) {
			ContractTreeNode current = (ContractTreeNode) getChildAt(i);
			spec = (ContractSpec) current.getUserObject();
			// Matches on the instrument description; if nothing matches, selectInstrument receives null.
			if (spec.getInstrumentDescription().equals(label)) {
				node = current;
				break;
			}
		}
		controller.selectInstrument(node, contract);
	}

}
