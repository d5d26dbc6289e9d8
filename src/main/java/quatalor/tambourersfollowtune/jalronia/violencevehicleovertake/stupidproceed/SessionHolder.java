package quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.stupidproceed;

/**
 * Has no members. SdkFactory creates one per instance and keeps it.
 */
public class SessionHolder {

}
