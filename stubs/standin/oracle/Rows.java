// Stand-in for the rows of the Oracle database's cursors: a row held in memory (column name to
// value) read through java.sql.ResultSet's getters by column name, as the product's row mappers
// (ServiceInfo, OracleTraderRecord, ClientAcc, GLContractInfo.create...) read them. A column the
// row does not hold reads as SQL NULL.
package standin.oracle;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public final class Rows
{
    private Rows()
    {
    }

    /**
     * The row as a ResultSet positioned on it; column names are matched in any case.
     */
    public static ResultSet resultSet(final Map<String, ?> row)
    {
        final Map<String, Object> cells = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
        cells.putAll(row);
        final boolean[] wasNull = new boolean[1];
        return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class[] { ResultSet.class },
                (proxy, method, args) -> {
                    if ("wasNull".equals(method.getName()))
                    {
                        return Boolean.valueOf(wasNull[0]);
                    }
                    if (args == null || args.length != 1 || !(args[0] instanceof String))
                    {
                        throw new SQLException("not supported: " + method);
                    }
                    final Object cell = cells.get(args[0]);
                    wasNull[0] = cell == null;
                    return read(method.getReturnType(), cell);
                });
    }

    private static Object read(final Class<?> type, final Object cell) throws SQLException
    {
        if (type == String.class)
        {
            return cell == null ? null : String.valueOf(cell);
        }
        if (type == Object.class)
        {
            return cell;
        }
        if (type == Timestamp.class || type == java.sql.Date.class)
        {
            final long time = cell == null ? 0 : cell instanceof Date ? ((Date) cell).getTime()
                    : cell instanceof String ? Timestamp.valueOf(((String) cell).length() == 10 ? cell + " 00:00:00" : (String) cell).getTime()
                    : ((Number) cell).longValue();
            return cell == null ? null : type == Timestamp.class ? new Timestamp(time) : new java.sql.Date(time);
        }
        if (type == BigDecimal.class)
        {
            return cell == null ? null : new BigDecimal(String.valueOf(cell));
        }
        final Number number = cell == null ? Integer.valueOf(0)
                : cell instanceof Boolean ? Integer.valueOf(((Boolean) cell).booleanValue() ? 1 : 0)
                : cell instanceof Number ? (Number) cell : new BigDecimal(String.valueOf(cell));
        if (type == int.class)
        {
            return Integer.valueOf(number.intValue());
        }
        if (type == long.class)
        {
            return Long.valueOf(number.longValue());
        }
        if (type == short.class)
        {
            return Short.valueOf(number.shortValue());
        }
        if (type == double.class)
        {
            return Double.valueOf(number.doubleValue());
        }
        if (type == float.class)
        {
            return Float.valueOf(number.floatValue());
        }
        if (type == boolean.class)
        {
            return Boolean.valueOf(number.intValue() != 0);
        }
        throw new SQLException("not supported: " + type.getName());
    }
}
