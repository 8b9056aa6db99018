// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.form;

public enum ShowType {
	MainNewTabPage
}
