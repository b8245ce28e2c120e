/*
 * Requests Android runtime permissions for an Activity or Fragment host and reports the outcome by
 * reflectively calling a no-argument method on the host. That method is annotated with
 * OnMPermissionGranted, OnMPermissionDenied or OnMPermissionNeverAskAgain, with a value equal to
 * the request code. A builder made by with() collects the request code and permissions, and
 * request() either asks the system for the permissions still missing or calls the granted handler
 * at once. The host must forward its onRequestPermissionsResult to the static
 * onRequestPermissionsResult here, which sorts the answer into granted, denied or never-ask-again
 * and calls the matching handler. If no handler matches, nothing happens.
 */
package com.obtalor.baseutils.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obtalor.baseutils.permission.annotation.OnMPermissionDenied;
import com.obtalor.baseutils.permission.annotation.OnMPermissionGranted;
import com.obtalor.baseutils.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @function 权限基础类，用用这个类中的对应接口
 * 使用：
 *(1) activity请求权限
 *      MPermission.with(this).setRequestCode(100).permissions(permissions).request();
 *
 *(2) activity返回权限request结果
 * @Override
 * public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
 *       MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
 * }
 *
 *(3)实现相关接口方法，并用注解标注
 *
 * @OnMPermissionGranted(100)
 * public void onBasicPermissionSuccess() {
 * 		直接获取到权限（包括是第一次请求权限申请，同意后）
 * }
 *
 * @OnMPermissionDenied(100)
 * @OnMPermissionNeverAskAgain(100)
 * public void onBasicPermissionFailed() {
 * 		权限被拒绝或永久禁止后的处理，比如提示用户在设置中开启
 * }
 *
 */
public class MPermission extends BaseMPermission {

    /**
     * The Activity or Fragment passed to with(); handlers are looked up on its class and invoked
     * on it.
     */
    private Object host;
    /**
     * Matched against the annotation values; stays 0 if setRequestCode is never called.
     */
    private int requestCode;
    private String[] permissions;

    private MPermission(Object host) {
        this.host = host;
    }

    /**
     * If every entry is granted, the granted handler runs. Otherwise, for example with permissions
     * [CAMERA, READ_PHONE_STATE] and results [GRANTED, DENIED], READ_PHONE_STATE is denied; if it
     * is not granted now and shouldShowRequestPermissionRationale returns false, it counts as
     * never-ask-again, else the denied handler is used. When isOverMarshmallow() is false no
     * permanent check is made and the denied handler runs.
     */
    private static void dispatchPermissionResult(final Object target, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> permissonsDenied = new ArrayList<>();
        // grantResults and permissions are parallel arrays read with the same index.
        for (int i = 0; i < grantResults.length; i++) {
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                permissonsDenied.add(permissions[i]);
            }
        }
        if(permissonsDenied.size()>0){
            //如果有权限拒绝操作，需要进一步判断部分拒绝情况
            Activity activity = getActivity(target);

            //大于6.0版本的
            boolean hasPermanentDenied = false;
            if(isOverMarshmallow()){
                for(String p:permissonsDenied){
                    // A permission granted meanwhile, or one whose rationale may still be shown,
                    // is not permanent; the first permission that is neither ends the scan.
                    if(activity.checkSelfPermission(p)==PackageManager.PERMISSION_GRANTED || activity.shouldShowRequestPermissionRationale(p)){
                        continue;
                    }else {
                        hasPermanentDenied = true;
                        break;
                    }
                }
            }
            if (hasPermanentDenied) {
                execute(target, findAnnotatedMethod(target.getClass(), OnMPermissionNeverAskAgain.class, requestCode));
            } else {
                execute(target, findAnnotatedMethod(target.getClass(), OnMPermissionDenied.class, requestCode));
            }
        }else{
            execute(target, findAnnotatedMethod(target.getClass(), OnMPermissionGranted.class, requestCode));
        }
    }

    /**
     * Invokes with an empty argument array, so handlers must take no parameters. A null method (no
     * matching handler) is skipped, and exceptions thrown inside the handler arrive as
     * InvocationTargetException and are only printed.
     */
    private static void execute(Object host, Method method) {
        Object[] values = new Object[0];
        if (method != null) {
            try {
                // Lets non-public handler methods be called.
                if (!method.isAccessible())
                    method.setAccessible(true);
                method.invoke(host, values);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans only methods declared on clazz itself, not inherited ones, and returns the first whose
     * annotation of the given type has a value equal to code, or null. A method carrying several
     * of the annotations, such as both Denied and NeverAskAgain, matches each of them.
     * getDeclaredMethods has no fixed order, so two handlers with the same annotation and code
     * make the choice unpredictable.
     */
    private static <A extends Annotation> Method findAnnotatedMethod(Class clazz, Class<A> annotation, int code) {
        for (Method method : clazz.getDeclaredMethods()) {
            boolean isAnnotation = method.getAnnotation(annotation) != null;
            if (isAnnotation) {
                boolean isMatchedRequestCode = false;
                if (annotation.equals(OnMPermissionDenied.class)) {
                    int annotatedCode = method.getAnnotation(OnMPermissionDenied.class).value();
                    isMatchedRequestCode = code == annotatedCode;
                } else if (annotation.equals(OnMPermissionGranted.class)) {
                    int annotatedCode = method.getAnnotation(OnMPermissionGranted.class).value();
                    isMatchedRequestCode = code == annotatedCode;
                } else if (annotation.equals(OnMPermissionNeverAskAgain.class)) {
                    int annotatedCode = method.getAnnotation(OnMPermissionNeverAskAgain.class).value();
                    isMatchedRequestCode = code == annotatedCode;
                }
                if (isMatchedRequestCode)
                    return method;
            }
        }
        return null;
    }

    /**
     * Must be called from the Activity's own onRequestPermissionsResult so the annotated handlers
     * run.
     */
    public static void onRequestPermissionsResult(Activity host, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        dispatchPermissionResult(host, requestCode, permissions, grantResults);
    }

    public static MPermission with(Activity host) {
        return new MPermission(host);
    }
    public static MPermission with(Fragment host) {
        return new MPermission(host);
    }

    /**
     * Fragment counterpart of the Activity overload; handlers are looked up on the fragment's
     * class.
     */
    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        dispatchPermissionResult(fragment, requestCode, permissions, grantResults);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }


    /**
     * must call this method to execute after you set all options
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void request() {
        int requestCode = this.requestCode;
        String[] permissions = this.permissions;
        // When isOverMarshmallow() is false, no runtime request is made and the granted handler is
        // called directly.
        if(!isOverMarshmallow()){
            execute(host, findAnnotatedMethod(host.getClass(), OnMPermissionGranted.class, requestCode));
        } else {
            Object host = this.host;
            // Only permissions not yet held are requested; if none remain, the granted handler
            // runs at once without a system dialog.
            List<String> deniedPermissions = getDeniedPermissions(getActivity(host), permissions);
            if(deniedPermissions!=null && deniedPermissions.size()>0){
                // The system answer reaches the host's onRequestPermissionsResult with this
                // requestCode, and the host must forward it to the static method above.
                if (host instanceof Activity) {
                    ((Activity) host).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                } else if (host instanceof Fragment) {
                    ((Fragment) host).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                } else {
                    throw new IllegalArgumentException(host.getClass().getName() + " is not supported");
                }
            }else{
                execute(host, findAnnotatedMethod(host.getClass(), OnMPermissionGranted.class, requestCode));
            }
        }
    }

}
