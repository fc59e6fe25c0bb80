package com.cymevo.management;

/** A choice of a spinner: an id and the label shown for it. */
public class SpinnerItem {

	private String id;
	private String label;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
