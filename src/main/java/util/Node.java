package util;

public class Node {

	private static final utils u = new utils();// for the species table only
	private String name;

	public Node(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Looks the species up by name on every call, so the node stores no species of its own.
	 */
	public String getSpecies() {
		return u.getSpecies(name);
	}

	@Override
	public boolean equals(Object o) {
		// Equality uses only the name, matching hashCode, so nodes with the same name are one key
		// in sets and maps.
		return o instanceof Node && name.equals(((Node) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

}
