// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.form.events;

public interface HyperLinkClickListener {
	void hyperLinkClick(HyperLinkClickEvent event);
}
