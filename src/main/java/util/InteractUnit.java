/*
 * A Node named by an id that groups a list of member nodes, with an optional description.
 */
package util;

import java.util.LinkedList;

public class InteractUnit extends Node

{

private LinkedList<Node> members;
private String Description;	
	
public InteractUnit(String Id, LinkedList<Node> membs ) 
{
	super(Id);
	// The list is kept by reference, so later changes by the caller show through getMembers.
	this.setMembers(membs);

	}

public LinkedList<Node> getMembers() 
{
	return members;
}

public void setMembers(LinkedList<Node> members) 
{
	this.members = members;
}

public void setDescription(String description) 
{
	Description = description;
}

}
