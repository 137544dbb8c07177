/**
 * Empty entry point; running it does nothing and exits.
 */
public class MPITest {

	public static void main(String[] args) {

	}

}
