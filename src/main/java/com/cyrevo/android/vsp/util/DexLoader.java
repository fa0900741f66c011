package com.cyrevo.android.vsp.util;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/**
 * 加载core的dex jar：用DexClassLoader打开它，应用的类加载器是BaseDexClassLoader时把它的dexElements
 * 接到应用类加载器之后，此后context.getClassLoader()即可加载core中的类
 */
public class DexLoader {

    public static void loadDex(Context context, File dexJarFile, String name) throws FileNotFoundException,
            NoSuchFieldException, IllegalAccessException {
        if (!dexJarFile.isFile()) {
            throw new FileNotFoundException(dexJarFile.getPath());
        }
        File optimizedDir = context.getDir(name + "_odex", Context.MODE_PRIVATE);
        ClassLoader appLoader = context.getClassLoader();
        DexClassLoader dexLoader = new DexClassLoader(dexJarFile.getPath(), optimizedDir.getPath(), null, appLoader);
        if (appLoader instanceof BaseDexClassLoader) {
            Object appPathList = getField(BaseDexClassLoader.class, "pathList", appLoader);
            Object dexPathList = getField(BaseDexClassLoader.class, "pathList", dexLoader);
            Object appElements = getField(appPathList.getClass(), "dexElements", appPathList);
            Object dexElements = getField(dexPathList.getClass(), "dexElements", dexPathList);
            int appCount = Array.getLength(appElements);
            int dexCount = Array.getLength(dexElements);
            Object joined = Array.newInstance(appElements.getClass().getComponentType(), appCount + dexCount);
            System.arraycopy(appElements, 0, joined, 0, appCount);
            System.arraycopy(dexElements, 0, joined, appCount, dexCount);
            Field field = appPathList.getClass().getDeclaredField("dexElements");
            field.setAccessible(true);
            field.set(appPathList, joined);
        }
    }

    private static Object getField(Class<?> type, String name, Object target)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
