// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.form.control;

import java.util.*;

import kd.bos.form.events.*;

public class EntryGrid {
	private final List<HyperLinkClickListener> listeners = new ArrayList<>();

	public void addHyperClickListener(HyperLinkClickListener listener) {
		listeners.add(listener);
	}

	public void hyperLinkClick(String fieldName, int rowIndex) {
		HyperLinkClickEvent event = new HyperLinkClickEvent(this, fieldName, rowIndex);
		for (HyperLinkClickListener listener : listeners) {
			listener.hyperLinkClick(event);
		}
	}
}
