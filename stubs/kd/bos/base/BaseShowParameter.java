// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.base;

import kd.bos.bill.BillShowParameter;

public class BaseShowParameter extends BillShowParameter {
}
