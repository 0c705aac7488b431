/*
 * Adapts TestClient objects to a seven-column Glazed Lists table by mapping each column index to
 * one client getter, in the same order as the header names.
 */
package app.ui;

import ca.odell.glazedlists.gui.TableFormat;

public final class ClientTableFormat implements TableFormat
{
	/**
	 * The header order must match the switch cases in getColumnValue, so adding a column means
	 * adding both a name here and a case there.
	 */
	private final String[] columnNames = { "User", "Value", "Latency (ms)", "UpdateNo", "Avg Msg/Sec", "Type", "Status" };

	@Override
	public final int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public final String getColumnName( int index )
	{
		return columnNames[ index ];
	}

	@Override
	public final Object getColumnValue( Object baseObject, int column )
	{
		// Any row object that is not a TestClient makes this cast throw ClassCastException.
		TestClient client = (TestClient) baseObject;
		switch( column )
		{
			case 0:
				return client.getName();
			case 1:
				return client.getValue();
			case 2:
				return client.getLatency();
			case 3:
				return client.getMsgCount();
			case 4:
				return client.getMsgPerSecond();
			case 5:
				return client.getClientType();
			case 6:
				return client.getState();
			default:
				return "unknown";
		}
	}
}
