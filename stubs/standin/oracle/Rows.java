// Stand-in for the rows of the Oracle database's cursors: a row held in memory (column name to
// value) read through java.sql.ResultSet's getters by column name, as the product's row mappers
// (ServiceInfo, OracleTraderRecord, ClientAcc, GLContractInfo.create...) read them. A column the
// row does not hold reads as SQL NULL. A list cell reads as an SQL array of structs (ClientAcc's
// clearing_keys): each of its items a struct whose attributes are the item's own list.
package standin.oracle;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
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
        // Unlike a JDBC driver's ResultSet, this one is already on its row: next(), close() and
        // getters by column index throw SQLException.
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
        if (type == Array.class)
        {
            return cell == null ? null : array((List<?>) cell);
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

    /**
     * The items as an SQL array: its result set has a row for each item, column 1 the item's index
     * (from 1), column 2 the item as a struct whose attributes are the item's list.
     */
    private static Array array(final List<?> items)
    {
        // Of java.sql.Array only getResultSet() is answered; getArray(), getBaseType() and free()
        // throw SQLException.
        return (Array) Proxy.newProxyInstance(Array.class.getClassLoader(), new Class[] { Array.class }, (proxy, method, args) -> {
            if (!"getResultSet".equals(method.getName()) || args != null)
            {
                throw new SQLException("not supported: " + method);
            }
            final int[] row = { -1 };
            return Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class[] { ResultSet.class }, (rows, read, columns) -> {
                if ("next".equals(read.getName()))
                {
                    return Boolean.valueOf(++row[0] < items.size());
                }
                if ("close".equals(read.getName()))
                {
                    return null;
                }
                if ("getObject".equals(read.getName()) && columns.length == 1 && Integer.valueOf(1).equals(columns[0]))
                {
                    return Integer.valueOf(row[0] + 1);
                }
                if ("getObject".equals(read.getName()) && columns.length == 1 && Integer.valueOf(2).equals(columns[0]))
                {
                    final Object[] attributes = ((List<?>) items.get(row[0])).toArray();
                    // Of java.sql.Struct only getAttributes() is answered; getSQLTypeName() throws
                    // SQLException.
                    return Proxy.newProxyInstance(Struct.class.getClassLoader(), new Class[] { Struct.class }, (struct, get, none) -> {
                        if (!"getAttributes".equals(get.getName()) || none != null)
                        {
                            throw new SQLException("not supported: " + get);
                        }
                        return attributes.clone();
                    });
                }
                throw new SQLException("not supported: " + read);
            });
        });
    }
}
