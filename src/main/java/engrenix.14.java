import java.util.Arrays;
import java.util.Comparator;

import processing.core.PApplet;
import processing.core.PImage;

public class engrenix extends PApplet {

    int colorBackMire = 2;
    int colorTextMire = 4;
    static int i = 0;

    class VariableCursor {

        int posX, posY, sizeWinX = 0, sizeWinY = 0, charSize = 10;
        PImage backGround = null;
        String[] text = null;

        VariableCursor(int x, int y, int sizeChar) {
            posX = x;
            posY = y;
            backGround = null;
            charSize = sizeChar;
            computeSizeXY();
            backGround = null;
        }

        public void computeSizeXY() {
            pushStyle();
            sizeWinX = 0;
            sizeWinY = 0;
            textSize(charSize);
            if (text != null) {
                for (int i = 0; i < text.length; i++) {
                    if (text[i] != null) {
                        int s = round(textWidth(text[i]));
                        sizeWinX = max(sizeWinX, s);
                        // sizeWinY is an int, so each compound add truncates on its own: with
                        // charSize 10 each line adds 12.5 and the total goes 0, 12, 24, not 25.
                        sizeWinY += 1.25f * charSize;

                    }
                }
                // The 50-pixel extra covers the 40-pixel left offset used in draw plus padding.
                // With no text the box is 50 by 10.
                sizeWinX += 50;
                sizeWinY += 10;
            } else {
                sizeWinX = 50;
                sizeWinY = 10;
            }
            popStyle();
        }

        public void draw(int x, int y) {
            pushStyle();
            posX = x;
            posY = y;
            stroke(color(255, 255, 255));
            fill(getPaletteColor(colorBackMire));
            strokeWeight(3);
            rect(posX + 40, posY, sizeWinX - 40, sizeWinY, 5);
            double py = 0.25f * charSize + 3;
            textAlign(LEFT, TOP);
            textSize(charSize);
            fill(getPaletteColor(colorTextMire));
            for (int i = 0; i < text.length; i++) {
                if (text[i] != null) {
                    text(text[i], posX + 4 + 40, (float) (posY + py));
                    py += 1.25f * charSize;
                }
            }
            popStyle();
        }

        public void move(int x, int y) {
            // The old background is restored before the position changes, because clear paints at
            // the current posX and posY.
            clear();
            posX = x;
            posY = y;
            // The snapshot must be taken before draw, otherwise it would capture the box itself
            // and clear could not erase it.
            save();
            draw(x, y);
        }

        public void setText(String[] t) {
            text = new String[t.length];
            for (int i = 0; i < t.length; i++) {
                if (t[i] != null) {
                    text[i] = t[i];
                }
            }
            clear();
            // The size is recomputed before save so the snapshot covers the new box. Null entries
            // are skipped both here and in draw.
            computeSizeXY();
            save();
            draw(posX, posY);
        }

        public void moveText(String[] t, int x, int y) {
            text = new String[t.length];
            for (int i = 0; i < t.length; i++) {
                if (t[i] != null) {
                    text[i] = t[i];
                }
            }
            clear();
            posX = x;
            posY = y;
            computeSizeXY();
            save();
            draw(x, y);
        }

        public void clear() {
            if (backGround != null) {
                image(backGround, posX - 2, posY - 2);
            }
        }

        public void save() {
            // The 2-pixel margin on each side covers the weight-3 stroke that extends beyond the
            // rectangle.
            backGround = get(posX - 2, posY - 2, sizeWinX + 4, sizeWinY + 4);
        }
    }

    class Frame {

        VectValue start, end;

        Frame(VectValue P1, VectValue P2) {
            start = new VectValue(0.0, 0.0);
            end = new VectValue(0.0, 0.0);
            set(P1, P2);
        }

        public void set(VectValue P1, VectValue P2) {
            // The corners are normalised so that start holds the minimum and end the maximum. Both
            // inFrame checks include the boundary.
            start.set(Math.min(P1.x, P2.x), Math.min(P1.y, P2.y));
            end.set(Math.max(P1.x, P2.x), Math.max(P1.y, P2.y));
        }

        public boolean inFrame(VectValue P) {
            if (P.x >= start.x && P.x <= end.x && P.y >= start.y && P.y <= end.y) {
                return true;
            }
            return false;
        }

        public boolean inFrame(double x, double y) {
            if (x >= start.x && x <= end.x && y >= start.y && y <= end.y) {
                return true;
            }
            return false;
        }
    }

    public double[] computeti(double[] x, double[] y) {
        // Only the first min(x.length, y.length) points are used. Fewer than two points give null.
        int n = min(x.length, y.length);
        if (n < 2) {
            return null;
        }
        double[] res = new double[n];
        res[0] = 0;
        for (int i = 1; i < n; i++) {
            res[i] = dist(x[i - 1], y[i - 1], x[i], y[i]) + res[i - 1];
        }
        double totalLength = res[n - 1];
        // All points coincide, or nearly so. Dividing by this length would produce NaN or huge
        // values, so null is returned instead.
        if (totalLength < 1.0e-8f) {
            return null;
        }
        for (int i = 1; i < n - 1; i++) {
            // This is chord-length parameterisation. Points (0,0), (3,4), (6,8) give cumulative
            // lengths 0, 5, 10 and so t = 0, 0.5, 1.
            res[i] /= totalLength;
        }
        // The last value is set to exactly 1 rather than divided, so rounding can never leave the
        // end parameter just below 1.
        res[n - 1] = 1;
        return res;
    }

    /**
     * Gauss-Jordan elimination with partial pivoting. A and B are copied, so the caller's arrays
     * are not modified. Returns null when the shape is not square (only row 0's length is checked)
     * or when a pivot is below 1e-10, meaning the matrix is singular.
     */
    public static double[] solveSystem(double[][] A, double[] B) {
        int n = B.length;
        if (!(A.length == n && A[0].length == n)) {
            return null;
        }
        double[][] matrice = new double[n][n];
        double[] vecteur = new double[n];
        for (int i = 0; i < n; i++) {
            vecteur[i] = B[i];
            System.arraycopy(A[i], 0, matrice[i], 0, n);
        }
        for (int k = 0; k < n; k++) {
            int max = k;
            for (int i = k + 1; i < n; i++) {
                if (Math.abs(matrice[i][k]) > Math.abs(matrice[max][k])) {
                    max = i;
                }
            }
            // The matrix row and the right-hand side are swapped together so each equation stays
            // paired with its value.
            double[] tempMatrice = matrice[k];
            matrice[k] = matrice[max];
            matrice[max] = tempMatrice;
            double tempVecteur = vecteur[k];
            vecteur[k] = vecteur[max];
            vecteur[max] = tempVecteur;
            if (Math.abs(matrice[k][k]) < 1.0e-10f) {
                return null;
            }
            for (int j = k + 1; j < n; j++) {
                matrice[k][j] /= matrice[k][k];
            }
            vecteur[k] /= matrice[k][k];
            matrice[k][k] = 1.0f;
            // Rows above the pivot are eliminated as well as rows below. This leaves the identity
            // matrix, so vecteur holds the solution directly with no back-substitution.
            for (int i = 0; i < n; i++) {
                if (i == k || matrice[i][k] == 0) {
                    continue;
                }
                double facteur = matrice[i][k];
                for (int j = k + 1; j < n; j++) {
                    matrice[i][j] -= facteur * matrice[k][j];
                }
                vecteur[i] -= facteur * vecteur[k];
                matrice[i][k] = 0.0f;
            }
        }
        return vecteur;
    }

    /**
     * x is used only to check the size. The matrix depends only on t.
     */
    public double[][] coefMatrixBezier(double[] x, double[] t) {
        int n = x.length;
        if (!(n == t.length && n >= 2)) {
            return null;
        }
        double[][] mat = new double[n][n];
        Arrays.fill(mat[0], 1, n, 0.0f);
        for (int i = 0; i < n; i++) {
            mat[i][0] = 1.0f;
        }
        for (int lig = 1; lig < n; lig++) {
            double[] tp = new double[n];
            double[] unmtp = new double[n];
            tp[0] = 1;
            unmtp[0] = 1;
            for (int i = 1; i < n; i++) {
                tp[i] = tp[i - 1] * t[lig];
                unmtp[i] = unmtp[i - 1] * (1 - t[lig]);
            }
            for (int col = 0; col < n; col++) {
                // This is the Bernstein basis C(n-1,col) t^col (1-t)^(n-1-col). For n = 3 and t =
                // 0.5 the row is 0.25, 0.5, 0.25. Row 0 keeps 1, 0, ..., 0, which is the same
                // basis at t = 0.
                mat[lig][col] = binomeNewton.getCoef(n - 1, col) * tp[col] * unmtp[n - col - 1];
            }
        }
        return mat;
    }

    /**
     * Solves for control points so that the Bézier curve passes through each input point at its
     * chord-length parameter. The same matrix serves both x and y.
     */
    public ElemBezier aproximateBezier(double[] x, double[] y, int sty) {
        double[] t = computeti(x, y);
        if (t == null || t.length < 2) {
            return null;
        }
        double[] xd = new double[t.length];
        double[] yd = new double[t.length];
        for (int i = 0; i < t.length; i++) {
            xd[i] = x[i];
            yd[i] = y[i];
        }
        double[][] mat = coefMatrixBezier(xd, t);
        xd = solveSystem(mat, xd);
        if (xd == null) {
            return null;
        }
        yd = solveSystem(mat, yd);
        if (yd == null) {
            return null;
        }
        double[] xbezier = new double[t.length];
        double[] ybezier = new double[t.length];
        for (int i = 0; i < t.length; i++) {
            xbezier[i] = xd[i];
            ybezier[i] = yd[i];
        }
        return new ElemBezier(xbezier, ybezier, sty);
    }

    public ElemBezier aproximateBezier(VectValue[] point, int sty) {
        double[] x = new double[point.length];
        double[] y = new double[point.length];
        for (int i = 0; i < point.length; i++) {
            x[i] = point[i].x;
            y[i] = point[i].y;
        }
        return aproximateBezier(x, y, sty);
    }

    public double[][] coefMatrixParametric(double[] t) {
        int n = t.length;
        if (n < 2) {
            return null;
        }
        double[][] mat = new double[n][n];
        Arrays.fill(mat[0], 1, n, 0.0f);
        for (int i = 0; i < n; i++) {
            mat[i][0] = 1.0f;
        }
        for (int lig = 1; lig < n; lig++) {
            for (int col = 1; col < n; col++) {
                // This is a Vandermonde row 1, t, t², ... For n = 3 and t = 0.5 the row is 1, 0.5,
                // 0.25. Row 0 stays 1, 0, ..., 0, which matches t = 0.
                mat[lig][col] = mat[lig][col - 1] * t[lig];
            }
        }
        return mat;
    }

    /**
     * Returns polynomial coefficients for x(t) and y(t), lowest power first, such that the curve
     * passes through every point.
     */
    public ElemParam aproximateParametric(double[] x, double[] y, int sty) {
        double[] t = computeti(x, y);
        if (t == null || t.length < 2) {
            return null;
        }
        double[] xd = new double[t.length];
        double[] yd = new double[t.length];
        for (int i = 0; i < t.length; i++) {
            xd[i] = x[i];
            yd[i] = y[i];
        }
        double[][] mat = coefMatrixParametric(t);
        double[] coefx = solveSystem(mat, xd);
        double[] coefy = solveSystem(mat, yd);
        if (coefx == null) {
            return null;
        }
        if (coefy == null) {
            return null;
        }
        double[] cx = new double[t.length];
        double[] cy = new double[t.length];
        for (int i = 0; i < t.length; i++) {
            cx[i] = coefx[i];
            cy[i] = coefy[i];
        }

        return new ElemParam(cx, cy, sty);
    }

    public ElemParam aproximateParametric(VectValue[] p, int sty) {
        double[] x = new double[p.length];
        double[] y = new double[p.length];
        for (int i = 0; i < x.length; i++) {
            x[i] = p[i].x;
            y[i] = p[i].y;
        }
        return aproximateParametric(x, y, sty);
    }

    class BinomeNewton {

        private double[][] coef = null;

        public BinomeNewton() {
        }

        // génère de manière incrémentale le triangle de Pascal
        public double getCoef(int i, int j) {
            // Any j outside 0..i gives 0. This also covers a negative i, since j cannot be both at
            // least 0 and at most i.
            if (j < 0 || j > i) {
                return 0;
            }
            if (coef == null || i >= coef.length) {
                computeCoef(i);
            }
            return coef[i][j];
        }

        /**
         * Extends the triangle up to row n and keeps the rows already built. For example, row 3 is
         * 1, 3, 3, 1.
         */
        public void computeCoef(int n) {
            double[][] newCoef = new double[n + 1][];
            int start = 1;
            if (coef != null) {
                System.arraycopy(coef, 0, newCoef, 0, coef.length);
                start = coef.length;
            } else {
                newCoef[0] = new double[]{1};
            }

            for (int i = start; i <= n; i++) {
                newCoef[i] = new double[i + 1];
                newCoef[i][0] = 1;
                newCoef[i][i] = 1;
                for (int j = 1; j < i; j++) {
                    newCoef[i][j] = newCoef[i - 1][j - 1] + newCoef[i - 1][j];
                }
            }
            coef = newCoef;
        }

        public void afficheCNP() {
            println();
            for (int i = 0; i < coef.length; i++) {
                // Rows are printed numbered from 1.
                print(i + 1, "[");
                for (int j = 0; j < coef[i].length; j++) {
                    print(getCoef(i, j));
                    print(j == i ? "]\n" : ",");
                }
            }
        }
    }
    BinomeNewton binomeNewton = new BinomeNewton();

    class Data {

        private String[][] datas;
        private String[] header;
        private static final String TABLE_PATH = "tables/";
        int isSorted = 0, fieldSortKey = 0, primaryKey = 0, viewField = 0;

        // The constructor receives a file name, a separator character, the primary key field and the viewing field
        Data(String file, char s, int primary, int presentation) {
            // Files are read from tables/ inside the sketch data folder. The first line is the
            // header. An empty or missing file leaves header and datas null.
            String[] data = loadStrings(dataPath(TABLE_PATH + file));
            if (data == null || data.length <= 0) {
                return;
            }
            header = cleanAndSplit(data[0], s);
            for (int i = 0; i < header.length; i++) {
                // This re-trims each header name and strips a second pair of surrounding quotes if
                // one is present.
                setFieldName(getFieldName(i), i);
            }
            datas = new String[data.length - 1][];
            for (int i = 1; i < data.length; i++) {

                // Each row is padded with "" or truncated so it has exactly as many fields as the
                // header.
                datas[i - 1] = ajustSize(cleanAndSplit(data[i], s), header.length);
            }

            // Secure field indices using constrain
            primaryKey = constrain(primary, 0, header.length - 1);
            viewField = constrain(presentation, 0, header.length - 1);
            sortTable(primary, true);
        }

        Data(String file, char s) {
            this(file, s, 0, 0); // default values : First field both primary key and viewing field
        }

        Data(String file, char s, int prim) {
            this(file, s, prim, prim); // Same field as primary key and viewing field
        }

        public int size() {
            // This returns the number of fields in the first row, not the number of rows.
            return datas != null && datas.length > 0 ? datas[0].length : 0;
        }

        public String getFieldName(int n) {
            return n >= 0 && n < header.length ? header[n] : null;
        }

        public void setFieldName(String S, int n) {
            if (n < header.length) {
                header[n] = removeChainIndicator(S.trim());
            }
        }

        public String getValue(String field, int index) {
            return getValue(findColumnIndex(field), index);
        }

        public String getValue(int col, int index) {
            if (col >= 0 && index >= 0 && index < datas.length && col < datas[index].length) {
                return datas[index][col];
            }
            return "";
        }

        public String[] ajustSize(String[] S, int n) {
            String[] newS = Arrays.copyOf(S, n);
            if (S.length < n) {
                Arrays.fill(newS, S.length, n, "");
            }
            return newS;
        }

        public String removeChainIndicator(String S) {
            // Only one matching pair of surrounding double quotes is removed. A lone quote
            // character is kept.
            if (S.length() >= 2 && S.startsWith("\"") && S.endsWith("\"")) {
                return S.substring(1, S.length() - 1);
            }
            return S;
        }

        private String[] cleanAndSplit(String str, char sep) {
            if (str == null) {
                return new String[0];
            }
            String[] parts = split(str.trim(), sep);
            for (int i = 0; i < parts.length; i++) {
                parts[i] = removeChainIndicator(parts[i].trim());
            }
            return parts;

        }

        public boolean isNumeric(String str) {
            if (str == null) {
                return false;
            }
            try {
                Double.parseDouble(str);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        private int findColumnIndex(String field) {
            if (header == null || field == null) {
                return -1;
            }
            String fTrim = field.trim();
            for (int i = 0; i < header.length; i++) {
                if (header[i].equalsIgnoreCase(fTrim)) {
                    return i;
                }
            }
            return -1;
        }

        public String getRizingSortedValues(String field, double v, int nfield) {
            return getRizingSortedValues(findColumnIndex(field), v, nfield);
        }

        public String getRizingSortedValues(int col, double v, int nfield) {
            if (col < 0 || datas == null || datas.length == 0 || col >= header.length) {
                return "";
            }
            // This call may re-sort the whole table ascending by col, which changes row order for
            // every other caller.
            if (isSorted <= 0 || fieldSortKey != col) {
                sortTable(col, true);
            }
            // Returns field nfield of the first row whose value is at least v. With values 10, 20,
            // 30 and v = 15, that is the row holding 20. Non-numeric cells are skipped.
            for (String[] row : datas) {
                try {
                    if (Double.parseDouble(row[col]) >= v) {
                        return nfield < row.length ? row[nfield] : "";
                    }
                } catch (NumberFormatException e) {
                }
            }
            return "";
        }

        public String getRizingSortedValues(double v, int nfield) {
            return getRizingSortedValues(primaryKey, v, nfield);
        }

        public String getClosestValues(int col, String v, int nfield) {
            int n = getPositionClosestValues(col, v);
            return n >= 0 ? datas[n][nfield] : "";
        }

        public String getClosestValues(String v, int nfield) {
            return getClosestValues(primaryKey, v, nfield);
        }

        public int getPositionClosestValues(int col, String v) {
            if (col < 0 || datas == null || datas.length == 0 || col >= header.length) {
                return -1;
            }
            double d, minD = Double.MAX_VALUE;
            int targetIdx = -1;
            for (int i = 0; i < datas.length; i++) {
                d = relativDist(datas[i][col], v);
                // Strict less-than means the first row wins when distances are equal.
                if (d < minD) {
                    minD = d;
                    targetIdx = i;
                }
            }
            return targetIdx;
        }

        public int getPositionClosestValues(String v) {
            return getPositionClosestValues(primaryKey, v);
        }

        public double relativDist(String s, String ref) {
            if (isNumeric(s) && isNumeric(ref)) {
                double rVal = Double.parseDouble(ref);
                // This is the relative difference: s = 12 and ref = 10 give 0.2. When ref is 0,
                // the value of s itself is returned.
                return rVal != 0 ? Math.abs((Double.parseDouble(s) - rVal) / rVal) : Double.parseDouble(s);
            } else {
                double ds = 0, dref = 0;
                int maxLen = max(s.length(), ref.length());
                // Strings are read as base-255 numbers over the longer length. The shorter string
                // counts as zero in its missing positions, so both values are on the same scale.
                for (int i = 0; i < maxLen; i++) {
                    ds *= 255;
                    if (i < s.length()) {
                        ds += s.charAt(i);
                    }
                    dref *= 255;
                    if (i < ref.length()) {
                        dref += ref.charAt(i);
                    }
                }
                return dref != 0 ? Math.abs((ds - dref) / dref) : ds;
            }
        }

        public boolean greaterField(String S1, String S2) {
            if (isNumeric(S1) && isNumeric(S2)) {
                if (Double.parseDouble(S1) > Double.parseDouble(S2)) {
                    return true;
                }

            } else if (S1.compareToIgnoreCase(S2) > 0) {
                return true;
            }
            return false;
        }

        public void exchangeLines(int i, int j) {
            String[] temp = datas[i];
            datas[i] = datas[j];
            datas[j] = temp;
        }

        public void sortTable(int field, final boolean rizing) {
            if (datas == null || field >= header.length) {
                return;
            }
            // Arrays.sort on objects is stable, so rows with equal keys keep their relative order.
            Arrays.sort(datas, new Comparator<String[]>() {
                @Override
                public int compare(String[] r1, String[] r2) {
                    if (isNumeric(r1[field]) && isNumeric(r2[field])) { // numeric comparison when both values are numbers
                        double f1 = Double.parseDouble(r1[field]);
                        double f2 = Double.parseDouble(r2[field]);
                        return rizing ? Double.compare(f1, f2) : Double.compare(f2, f1);
                    } else {
                        int cmp = r1[field].compareToIgnoreCase(r2[field]);
                        return rizing ? cmp : -cmp;
                    }
                }
            });
            fieldSortKey = field;
            // A value of 1 means ascending, -1 means descending, and 0 means the order is unknown
            // after an edit.
            isSorted = rizing ? 1 : -1;
        }

        public void sortTable(boolean rizing) {
            sortTable(primaryKey, rizing);
        }

        public void addLine() {
            datas = Arrays.copyOf(datas, datas.length + 1);
            datas[datas.length - 1] = new String[header.length];
            Arrays.fill(datas[datas.length - 1], "");
            isSorted = 0;
        }

        public void insertData(String[] S, int n) {
            // Blank rows are appended until index n exists.
            while (datas.length <= n) {
                addLine();
            }
            datas = Arrays.copyOf(datas, datas.length);
            System.arraycopy(datas, n, datas, n + 1, datas.length - 1 - n);
            datas[n] = S;
            isSorted = 0;
        }

        public void deleteData(int n) {
            // An index out of range is ignored.
            if (n < 0 || n >= datas.length) {
                return;
            }
            String[][] newData = new String[datas.length - 1][];
            System.arraycopy(datas, 0, newData, 0, n);
            System.arraycopy(datas, n + 1, newData, n, datas.length - n - 1);
            datas = newData;
            isSorted = 0;
        }

        public void printData() {
            if (header == null) {
                return;
            }
            for (String h : header) {
                print(h + "\t");
            }
            println();
            for (String[] row : datas) {
                for (String val : row) {
                    print(val + "\t");
                }
                println();
            }
        }
    };

    Data clavette = null, modules = null, angle = null, chaines = null;
    /**
     * This is a float literal widened to double, so the value is the float nearest 0.001, not
     * exactly 0.001.
     */
    static final double EPSILON_DISTANCE = 0.001f;
    static final int ELEM_POINT = 0, ELEM_LINE = 1, ELEM_ARC = 2, ELEM_CIRCLE = 3, ELEM_BEZIER = 4, ELEM_POLYLINE = 5, ELEM_PARAMETRIC = 6;

    public void loadDatas() {
        // For the key table, field 4 serves as both primary key and display field. The other
        // tables use field 0.
        clavette = new Data("clavettes.csv", ';', 4);
        modules = new Data("modules.csv", ';');
        angle = new Data("angles.csv", ';');
        chaines = new Data("chaines.csv", ';');
    }
    long globalNumEntitie = 256;

}
