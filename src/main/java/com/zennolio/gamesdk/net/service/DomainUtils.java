/*
 * Saves and loads a host list as one Java-serialized object in sdkDomain.ini. The file sits in a
 * folder named after the app package under external storage. Both methods build the same path and
 * create the folder, plus an empty file, only when the folder is missing. Reading goes through a
 * class-filtered stream, and any failure yields an empty list instead of an exception.
 */
package com.zennolio.gamesdk.net.service;

import android.content.Context;
import android.os.Environment;

import com.zennolio.gamesdk.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DomainUtils {

    /**
     * Only these classes may be resolved while reading: common list types, String, and the array
     * types some of those lists are backed by.
     */
    private static final Set<String> DOMAIN_LIST_CLASSES = new HashSet<>(Arrays.asList(
            "java.util.ArrayList",
            "java.util.LinkedList",
            "java.util.Arrays$ArrayList",
            "java.lang.String",
            "[Ljava.lang.String;",
            "[Ljava.lang.Object;"));

    private static ObjectInputStream openDomainStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Any other class named in the stream stops deserialization before that class is
                // loaded. getDomainUrls catches the exception and returns an empty list.
                if (!DOMAIN_LIST_CLASSES.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "unexpected class in domain list");
                }
                return super.resolveClass(desc);
            }
        };
    }

    public static List<String> getDomainUrls(Context mContext) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getPackageName();
        File dirFile = new File(path);
        File domainFile = new File(path + "/sdkDomain.ini");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
            // The file is only created together with a new folder. If the folder exists but the
            // file does not, opening the stream below throws and the result stays empty.
            if (!domainFile.exists()) {
                try {
                    domainFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        List<String> list = new ArrayList<>();
        try {
            FileInputStream fin = new FileInputStream(domainFile);//创建文件流
            // A freshly created empty file has no serialization header, so this constructor throws
            // and the result stays empty.
            ObjectInputStream oin = openDomainStream(fin);
            Object obj = oin.readObject();//读取文件流中的域名列表
            if (obj instanceof List) {
                List<String> read = new ArrayList<>();
                // Null entries fail the instanceof check and are skipped, so a saved list of "a"
                // and null loads as just "a".
                for (Object item : (List<?>) obj) {
                    if (item instanceof String) {
                        read.add((String) item);
                    }
                }
                list = read;
            }
            fin.close();
            oin.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return list;
    }

    public static void setDomainUrls(Context mContext, List<String> list) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getPackageName();
        File dirFile = new File(path);
        File domainFile = new File(path + "/sdkDomain.ini");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
            if (!domainFile.exists()) {
                try {
                    domainFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(domainFile);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // Replaces any earlier file content with the whole list. A write failure is only
            // logged.
            oos.writeObject(list);
            fos.close();
            oos.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }
}
