/*
 * Runs the sketch for tests. launch() copies data/, lets the test edit the copy, starts Processing
 * in that folder and blocks until the first frame has set everything up. After that, tests reach
 * the sketch only through call() and run(), which queue a FutureTask for the next draw();
 * command(), dialogOk() and the mouse helpers are built on them. answer(), find() and press() work
 * on Swing dialogs from the Swing thread, so answer() must be armed before a command opens a modal
 * dialog.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import processing.core.PApplet;

/**
 * The sketch in a real window (under Xvfb), started behind the integrity check: its first draw()
 * does the work of firstLoop() except verify(); later frames run the test's code on the sketch's
 * own thread. It works on a copy of data/ in a temporary sketch folder.
 */
class TestSketch extends engrenix {
  /**
   * Filled from the test thread and drained only inside draw(), so every task runs on the sketch's
   * thread.
   */
  final LinkedBlockingQueue<FutureTask<?>> tasks = new LinkedBlockingQueue<>();
  /**
   * Counted down once, at the end of the first frame's setup.
   */
  final CountDownLatch started = new CountDownLatch(1);
  final Path dir;

  TestSketch(Path dir) {
    this.dir = dir;
  }

  /** Copies data/ to a new folder, lets prepare() change the copy, then starts the sketch there. */
  static TestSketch launch(Prepare prepare) throws Exception {
    Path dir = Files.createTempDirectory("engrenix");
    Path src = Paths.get("data");
    try (Stream<Path> files = Files.walk(src)) {
      // Files.walk lists a folder before what it contains, so each folder exists before files are
      // copied into it.
      for (Path p : (Iterable<Path>) files::iterator) {
        Path q = dir.resolve("data").resolve(src.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(q);
        else Files.copy(p, q);
      }
    }
    prepare.apply(dir.resolve("data"));
    TestSketch s = new TestSketch(dir);
    // The sketch path points at the temporary folder, so everything the sketch reads and writes
    // under data/ is in the copy.
    PApplet.runSketch(new String[] {"--sketch-path=" + dir, "engrenix"}, s);
    // Gives the first frame 60 seconds to finish setup before launch() fails.
    if (!s.started.await(60, TimeUnit.SECONDS)) throw new IllegalStateException("sketch not started");
    return s;
  }

  static TestSketch launch() throws Exception {
    return launch(data -> {});
  }

  interface Prepare {
    void apply(Path data) throws IOException;
  }

  @Override
  public void draw() {
    if (firstComputerLoop) {
      initializeAll();
      baseStackWindow.drawAll();
      // Clearing the flag keeps setup to the first frame; the latch then releases launch().
      firstComputerLoop = false;
      started.countDown();
    }
    FutureTask<?> t;
    while ((t = tasks.poll()) != null) t.run();
  }

  /** Runs c on the sketch's thread during a frame and returns its result. */
  <T> T call(Callable<T> c) throws Exception {
    FutureTask<T> t = new FutureTask<>(c);
    tasks.add(t);
    // Waits up to 60 seconds. An exception thrown by c comes back wrapped in an
    // ExecutionException, and a frame that never comes ends in a TimeoutException.
    return t.get(60, TimeUnit.SECONDS);
  }

  void run(Runnable r) throws Exception {
    call(() -> {
      r.run();
      return null;
    });
  }

  /** Queues command n as an icon would and runs the command loop once, as draw() does. */
  void command(int n) throws Exception {
    run(() -> {
      // Queuing the command and executing it in the same task handles it within one frame.
      addCommandGlobal(n, null, 0, 0);
      executeCommand(0, 0, 0);
    });
  }

  /** Opens a creation dialog by its icon's command, gives it these field values, then presses OK. */
  void dialogOk(int command, String... values) throws Exception {
    this.command(-command);
    // The dialog just opened is taken as the third window after baseStackWindow in the brother
    // chain; any other stack order makes this cast fail.
    WindowDialog w = (WindowDialog) baseStackWindow.brother.brother.brother;
    run(() -> w.setValues(values));
    this.command(-6000);
  }

  /** The elements of the drawing, in their order. */
  java.util.List<ElemGraph> elements() {
    java.util.List<ElemGraph> l = new java.util.ArrayList<>();
    // Follows the suiv links from the base element until null.
    for (ElemGraph e = winCao.getBaseElemGraph(); e != null; e = e.suiv) l.add(e);
    return l;
  }

  long count(Class<?> type, int style) {
    // Compares exact classes, so a subclass of type is not counted.
    return elements().stream().filter(e -> e.getClass() == type && e.style == style).count();
  }

  /** Answers the next modal dialog from the Swing thread, as a user would: act gets its window. */
  static void answer(java.util.function.Consumer<java.awt.Window> act) {
    // Checks every 100 ms from the Swing thread for a showing JDialog, and keeps polling until one
    // appears.
    javax.swing.Timer t = new javax.swing.Timer(100, null);
    t.addActionListener(ev -> {
      for (java.awt.Window w : java.awt.Window.getWindows())
        if (w instanceof javax.swing.JDialog && w.isShowing()) {
          // Stopped before acting, so act runs only once even if it takes longer than a tick.
          t.stop();
          act.accept(w);
          return;
        }
    });
    t.start();
  }

  /** The first component of that type inside c. */
  static <T> T find(java.awt.Container c, Class<T> type) {
    // Searches depth first and returns null when no component matches.
    for (java.awt.Component k : c.getComponents()) {
      if (type.isInstance(k)) return type.cast(k);
      if (k instanceof java.awt.Container) {
        T t = find((java.awt.Container) k, type);
        if (t != null) return t;
      }
    }
    return null;
  }

  /** Presses the dialog's button that reads text. */
  static void press(java.awt.Container c, String text) {
    for (java.awt.Component k : c.getComponents()) {
      // Clicks every matching button, including those in nested containers, not just the first.
      if (k instanceof javax.swing.JButton && text.equals(((javax.swing.JButton) k).getText())) ((javax.swing.JButton) k).doClick();
      else if (k instanceof java.awt.Container) press((java.awt.Container) k, text);
    }
  }

  /** The mouse as Processing hands it to the sketch: press, drag or release at x, y. */
  void press(int x, int y, int button) throws Exception {
    // Sets the fields Processing would set before calling the handler, all on the sketch thread.
    run(() -> {
      mouseX = x;
      mouseY = y;
      mouseButton = button;
      mousePressed();
    });
  }

  void drag(int x, int y) throws Exception {
    run(() -> {
      mouseX = x;
      mouseY = y;
      mouseDragged();
    });
  }

  void release(int x, int y) throws Exception {
    run(() -> {
      mouseX = x;
      mouseY = y;
      mouseReleased();
    });
  }

  @Override
  public void exit() {
    throw new IllegalStateException("exit() would end the test JVM");
  }

  void close() {
    // After noLoop() no more frames are drawn, so a call() made after close() waits until its
    // timeout.
    noLoop();
    surface.setVisible(false);
  }
}
