/*
 * Empty type under which SdkFactory holds its bridge; XxSdkBridgeImpl implements it.
 */
package quatalor.tambourersfollowtune.jalronia.violencevehicleovertake;

public interface SdkBridge {

}
