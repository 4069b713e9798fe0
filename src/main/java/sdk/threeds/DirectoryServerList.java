/*
 * A named ArrayList of DirectoryServer entries, with no behavior of its own.
 */
package sdk.threeds;

import java.util.ArrayList;

public class DirectoryServerList extends ArrayList<DirectoryServer> {
}
