package app.ui;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Abstraction of a repository.
 * 
 */
public interface Repository {

  /**
   * Retrieve an object from a repository using supplied
   * criteria and search conditions.
   * 
   * @param criteria defines the information that is to be returned
   * @return an object representing the query results
   * @throws WorkspaceException thrown if there is any error
   * @throws SQLException thrown if there is any query issue
   */
  Object fetch(Object criteria) throws WorkspaceException, SQLException;
  
  /**
   * Retrieves a map from a repository using supplied
   * criteria and search conditions.
   * 
   * @param criteria used to query the repository
   * @return a map containing the requested data
   * @throws WorkspaceException thrown if there is any error
   * @throws SQLException thrown if there is any query issue
   */
  Map fetchMap(List criteria) throws WorkspaceException, SQLException;
  
  /**
   * Retrieves the entire contents of the repository.
   * 
   */
  Map fetchAll();
}
