// Stand-in for the platform service reply base type (imported only by the excluded SearchActivityV2).
package ctrip.android.basebusiness.sotp.models;

public class ResponseModel {
}
