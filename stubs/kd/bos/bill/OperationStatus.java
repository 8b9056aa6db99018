// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.bill;

public enum OperationStatus {
	EDIT, VIEW
}
