/*
 * Checks that the ten-digit resource numbers written in the main sources agree with the app's
 * resources. The first test inflates every layout, the opened search page and every layout a
 * source inflates by number into one map from view id to the views that carry it. It then checks
 * each Java cast around findViewById on a number against the classes found for that id. The second
 * test finds every ten-digit number, names its call or assigned variable with caller, and checks
 * the resource's type against KINDS. Both tests add to the faults list and fail once with every
 * fault joined.
 */
package ctrip.android.tour.search;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.tour.R;

/** The layouts of R and the resources the code names by number (packages 0x7f, 0x64 and 0x71). */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** The kind of resource each call (or assigned variable) that holds a number needs; the ifs compare view ids. */
    private static final Map<String, String> KINDS = Map.ofEntries(Map.entry("inflate", "layout"),
            Map.entry("findViewById", "id|style"), Map.entry("setTag", "id"), Map.entry("getDrawable", "drawable"),
            Map.entry("setBackgroundResource", "drawable|color"), Map.entry("setImageResource", "drawable|color"),
            Map.entry("setFooterViewBackground", "drawable|color"), Map.entry("displayImage", "drawable"),
            Map.entry("displayImage4Round", "drawable"), Map.entry("color", "color"),
            Map.entry("getDimensionPixelSize", "dimen"), Map.entry("setAnimationStyle", "style"),
            Map.entry("buildTitleSpannable", "style"), Map.entry("if", "id"));
    /**
     * Captures the cast class and the number in text such as "(TextView) root.findViewById(<ten
     * digits>)"; the lazy [\w.()]*? lets a receiver chain like getView(). or an extra opening
     * parenthesis sit between them.
     */
    private static final Pattern CAST = Pattern.compile("\\((\\w+)\\)\\s*\\(?[\\w.()]*?findViewById\\((\\d{10})\\)");

    /**
     * A real set-up activity gives inflation and getResources the app's theme and resources; JUnit
     * makes a new instance per test, so each test gets its own activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Each test starts with this list empty, because the instance is new per test.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyLayoutInflatesWithTheViewsTheCodeCastsByNumber() throws Exception {
        // One id can appear in many layouts, and every view without an id shares View.NO_ID, so
        // each id keeps a list of views.
        Map<Integer, List<View>> views = new HashMap<>();
        // The fields are static ints, so getInt(null) reads them without an instance.
        for (Field field : R.layout.class.getFields()) {
            if (field.getInt(null) != R.layout.activity_ctsearch_index) {
                collect(inflate(field.getInt(null), "R.layout." + field.getName()), views);
            }
        }
        // The search page's own layout holds FilterFragment, which attaches to that page alone.
        collect(TestHost.open("kwd=a&searchtype=all&tab=126").get().findViewById(android.R.id.content), views);
        Map<String, String> sources = sources();
        sources.forEach((file, code) -> {
            // Group 1 takes an optional first argument with at most one level of parentheses, so
            // "inflate(N", "inflate(ctx, N" and "inflate(getContext(), N" all yield N in group 3.
            Matcher inflate = Pattern.compile("inflate\\(([^,()]*(\\([^()]*\\))?,\\s*)?(\\d{10})").matcher(code);
            while (inflate.find()) {
                // A layout met again here is inflated again; its views only lengthen the lists,
                // which does not change any check.
                collect(inflate(Integer.parseInt(inflate.group(3)), file + " inflate(" + inflate.group(3) + ")"), views);
            }
        });
        // Each view the Java code casts by number is, in some layout, of the class it is cast to.
        sources.forEach((file, code) -> {
            // Kotlin files get an empty string and so no matches, since the pattern only fits Java
            // cast syntax.
            Matcher cast = CAST.matcher(file.endsWith(".java") ? code : "");
            while (cast.find()) {
                String type = cast.group(1);
                // An id with no inflated view gives an empty list, so the cast is reported; isA
                // walks superclasses, so a cast to a base class such as ViewGroup also passes.
                if (views.getOrDefault(Integer.parseInt(cast.group(2)), List.of()).stream().noneMatch(v -> isA(v.getClass(), type))) {
                    faults.add(file + " (" + type + ") " + cast.group(2) + ": no such view");
                }
            }
        });
        // Comparing with "" puts every fault, one per line, into the failure message.
        assertEquals("", String.join("\n", faults));
    }

    @Test
    public void everyNumberIsAResourceOfTheKindItsCallNeeds() throws IOException {
        sources().forEach((file, code) -> {
            // The word boundaries keep a ten-digit window from matching inside a longer run of
            // digits.
            Matcher number = Pattern.compile("\\b\\d{10}\\b").matcher(code);
            while (number.find()) {
                String call = caller(code, number.start());
                try {
                    // Parsing as long and narrowing keeps the low 32 bits, so a literal above
                    // Integer.MAX_VALUE still becomes the int id Android uses; the type name comes
                    // back as "layout", "id" and so on.
                    String type = activity.getResources().getResourceTypeName((int) Long.parseLong(number.group()));
                    // KINDS values are alternations matched against the whole type name, so
                    // "drawable|color" takes either; a caller not in the map gets ".*", which
                    // checks only that the resource exists.
                    if (!type.matches(KINDS.getOrDefault(call, ".*"))) {
                        faults.add(file + " " + call + "(" + number.group() + ") is a " + type);
                    }
                } catch (Resources.NotFoundException e) {
                    // getResourceTypeName throws this when no resource has the number.
                    faults.add(file + " " + call + "(" + number.group() + ") is missing");
                }
            }
        });
        assertEquals("", String.join("\n", faults));
    }

    private View inflate(int id, String where) {
        try {
            // With attachToRoot true the call returns the new FrameLayout, so collect starts there
            // and the layout's own root is its child; the parent also lets the root's layout
            // params resolve.
            return LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), true);
        } catch (RuntimeException e) {
            // Returning null lets collect skip this layout and the remaining layouts still get
            // checked.
            faults.add(where + " does not inflate: " + e);
            return null;
        }
    }

    private static void collect(View view, Map<Integer, List<View>> views) {
        if (view == null) {
            return;
        }
        // The view is recorded before its children, so the walk covers the whole tree depth first.
        views.computeIfAbsent(view.getId(), k -> new ArrayList<>()).add(view);
        // Putting the instanceof test in the loop condition ends the loop at once for a view that
        // is not a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), views);
        }
    }

    private static boolean isA(Class<?> type, String name) {
        // Compares simple names only, and the superclass of Object is null, which ends the walk
        // with false.
        return type != null && (type.getSimpleName().equals(name) || isA(type.getSuperclass(), name));
    }

    /** The name of the call whose arguments hold the position, else the variable assigned there. */
    private static String caller(String code, int at) {
        // Walks backwards from the number: depth counts closed parentheses, so "foo(a(), N)" skips
        // a() and stops at foo's "(", while reaching ";", "{" or "}" at depth zero means no call
        // encloses the number.
        for (int i = at - 1, depth = 0; i >= 0; i--) {
            char c = code.charAt(i);
            if (c == ')') {
                depth++;
            } else if (c == '(' && depth-- == 0) {
                // The name is the last word in up to 80 characters before the "(", with an
                // optional generic part, so "if (id == N" gives "if" and "<T>getDrawable(N" gives
                // "getDrawable".
                Matcher name = Pattern.compile("(\\w+)\\s*(<[^<>()]*>)?\\s*$").matcher(code.substring(Math.max(0, i - 80), i));
                return name.find() ? name.group(1) : "";
            } else if (depth == 0 && (c == ';' || c == '{' || c == '}')) {
                // For "int color = N;" the text between the statement's start and the number is
                // "int color = ", which gives "color".
                Matcher name = Pattern.compile("(\\w+)\\s*=\\s*$").matcher(code.substring(i + 1, at));
                return name.find() ? name.group(1) : "";
            }
        }
        // Reaching the start of the file with no call and no statement boundary gives an empty
        // name, which KINDS does not hold, so any type is accepted.
        return "";
    }

    /** The build's sources (less the files left out of it) by path. */
    private static Map<String, String> sources() throws IOException {
        // Path.endsWith compares whole name elements, so each entry matches only a file at that
        // relative path ending.
        List<String> leftOut = List.of("view/SearchActivityV2.java", "sender/SearchSender.java", "sender/SearchSenderManager.java");
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            return files.filter(p -> p.toString().matches(".*\\.(java|kt)") && leftOut.stream().noneMatch(p::endsWith))
                    .collect(Collectors.toMap(Path::toString, p -> {
                        try {
                            return Files.readString(p);
                        } catch (IOException e) {
                            // The lambda given to toMap cannot throw IOException, so the read
                            // failure is wrapped unchecked.
                            throw new IllegalStateException(e);
                        }
                    }));
        }
    }
}
