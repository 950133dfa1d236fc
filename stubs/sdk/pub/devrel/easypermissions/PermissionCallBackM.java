// Stand-in for the app's EasyPermissions fork (pub.devrel.easypermissions; the fork is not served
// by Maven Central): the answer to a runtime permission request.
package pub.devrel.easypermissions;

public interface PermissionCallBackM {
    void onPermissionGrantedM(int requestCode, String... perms);

    void onPermissionDeniedM(int requestCode, String... perms);
}
