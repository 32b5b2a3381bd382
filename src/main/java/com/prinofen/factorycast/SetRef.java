package com.prinofen.factorycast;

/**
 * A reference to a PLC variable that a bean writes.
 */
public class SetRef extends Ref
{
	/**
	 * A fixed id of its own, so serialized SetRefs read back after compatible changes.
	 */
	static final long serialVersionUID = -6067418190934371563L;

	public SetRef(String address)
	{
		super(address);
	}
}
