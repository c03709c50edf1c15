package cn.calnolor.peanut.manager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Elements must not contain "><", because each element is followed by it when stored and reading
 * splits on it.
 */
public class StringConverter implements PropertyConverter<List<String>, String> {

    @Override
    public String convertToDatabaseValue(List<String> nameList) {
        if (nameList == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (String name : nameList) {
                sb.append(name).append("><");
            }
            return sb.toString();
        }
    }

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        } else {
            // "a><b><" reads back as ["a", "b"] because split drops the trailing empty string; ""
            // (an empty list) reads back as an empty list.
            String[] split = databaseValue.isEmpty() ? new String[0] : databaseValue.split("><");
            return new ArrayList<>(Arrays.asList(split));
        }
    }
}
