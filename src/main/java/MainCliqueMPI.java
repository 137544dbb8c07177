/**
 * A class with no members and no entry point.
 */
public class MainCliqueMPI {

}
