/*
 * Plays one audio file and draws a full-screen animation in which every shape is driven only by
 * the seconds since start. Each draw() call rebuilds the frame from millis(). Each block begins at
 * a fixed second and reuses mytid as its own local time, which it clamps or eases. The scene is
 * centred and scaled to a 1080-high design space, drops away after 68 s and exits at 73 s.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.Minim;

import processing.core.PApplet;

public class naien extends PApplet
{
  Minim minim;
  AudioPlayer player;
  final boolean DUMPPI = false;

  public void setup()
  {
    strokeWeight(20.0F);
    stroke(0);
    noCursor();
    minim = new Minim(this);
    player = minim.loadFile("naien.mp3");
    player.play();    
  }

  public void draw()
  {
    boolean blink=false;
    float tid=millis()/1000.0F;
    float mytid = tid;

    background(255);

    translate(width/2,height/2+40);
    // Maps the 1080-high design to the real screen; a 720-pixel screen gives 0.667.
    scale(height/1080.0F,height/1080.0F);

    // drop the whole scene out of view before exiting
    if (tid>68)
    {
      mytid = tid - 68;
      mytid *= 50;
      // The drop grows quadratically: at 69 s mytid is 50, so the shift is 2500 units.
      translate(0,mytid*mytid);
    }
    if (tid>73)
      exit();

    // short blink once per period
    if (tid>20)
    {
      mytid = tid - 20;
      // From 20 s, a 0.18 s blink every 10.666667 s, such as 30.67–30.85 s, hides the lid arcs and
      // green ellipses.
      if (mytid%10.666667F < .18F)
        blink = true;
    }

    if (tid>25)
    {
      pushMatrix();
      mytid = tid - 25;
      // Slides down 200 units per second from -500 and stops at 0 after 2.5 s.
      translate(0,-500+(mytid<2.5F?mytid*200:500));    
      fill(0xFFFAEF33);  
      // The half-angle widens 0.5 rad per second and caps at 1.8 rad at 3.6 s.
      float kuluma = mytid / 2.0F;
      if (kuluma > 1.8F)
        kuluma = 1.8F;
      arc(0,140,850,1080,(3.0F*PI/2.0F)-kuluma,(3.0F*PI/2.0F)+kuluma,CHORD);      
      popMatrix();
    }
    fill(255);

    if (tid>50)
    {
      mytid = tid - 50;
      if (mytid > 6.4F)
        mytid = 6.4F;

      fill(255);
      arc(-mytid*50,0,100,100,0,TWO_PI);
      arc(mytid*50,0,100,100,0,TWO_PI);
    }

    if (tid>2)
    {
      mytid = tid - 2;
      if (mytid > 10.0F)
        mytid = 10.0F;
      if (mytid < 5.0F)
        stroke(255-mytid*50);
      else
        stroke(0);      
      // The circle sweeps in over 10 s while its grey darkens during the first 5.
      arc(0,0,600,600,0,TWO_PI*mytid/10.0F);
    }

    if (tid>27)
    {
      mytid = tid - 27;
      fill(0xFFFAEF33);
      noStroke();
      rect(-200,-320,mytid<2?mytid*200:400,80);
      stroke(0);
      line(-200,-240,-200+(mytid<2?mytid*200:400),-240);
      fill(255);
    }

    if (tid>12)
    {
      mytid = tid - 12;
      pushMatrix();
      if (mytid > 3)    
        mytid = 3;
      scale(mytid/3.0F,mytid/3.0F);

      arc(-120,-40,150,150,0,TWO_PI);
      arc(120,-40,150,150,0,TWO_PI);
      if (!blink)
      {
        arc(-120,0,150,150,PI+0.3F,TWO_PI-0.3F);
        arc(120,0,150,150,PI+0.3F,TWO_PI-0.3F);
      }
      popMatrix();
    }

    if (tid>15 && !blink)
    {
      mytid=tid-15;
      pushMatrix();    
      // The damped term cos(t)*1000/t² is huge just after 15 s and then settles near zero.
      translate(-cos(mytid)*1000/(mytid*mytid),0);
      fill(0xFF25E352);
      ellipse(-120+cos(PI/2+sin(mytid))*43,-40+sin(PI/2+sin(mytid))*43,30,30);
      ellipse(120+cos(PI/2+sin(mytid))*43,-40+sin(PI/2+sin(mytid))*43,30,30);
      popMatrix();
    }

    if (tid>35)
    {
      mytid=tid-35;
      mytid *= 4.0F/3.0F;
      if (mytid > 5)
        mytid = 5;

      fill(255);

      // Adds one small circle per side every 0.75 s, up to five.
      for (int i=0;i<mytid;i++)
      {
        ellipse(-120-cos(3.9F+(0.4F*i))*110,-40+sin(3.9F+(0.4F*i))*110,13,13);
        ellipse(120+cos(3.9F+(0.4F*i))*110,-40+sin(3.9F+(0.4F*i))*110,13,13);
      }
    }

    if (tid>47)
    {
      pushMatrix();
      mytid = tid - 47;
      translate(0,cos(mytid)*1000/(mytid*mytid));
      line(0,-30,-80,90);
      line(-80,90,30,90);
      popMatrix();
    }

    if (tid>40)
    {
      pushMatrix();
      mytid = tid - 40;
      translate(cos(mytid)*2000/(mytid*mytid),190);
      // Spins only during the first 0.5 s of each 1.5 s cycle.
      if (mytid%1.5F < 0.5F)
        rotate(mytid*PI*2.0F);
      fill(0xFFEA583E);

      arc(-30,0,80,90,0.77F,5.58F,OPEN);
      arc(30,0,80,90,3.8F,8.75F,OPEN);
      line(-70,0,68,0);

      popMatrix();
    }

    if (tid>55)
    {
      mytid = tid-55;
      float ker = 1000/(mytid*mytid);
      // Spirals in on (100,100); the radius is 250 at 2 s.
      point(100+cos(mytid*2)*ker,100+sin(mytid*2)*ker);
    }
  }

  public void settings() { fullScreen(P2D); }

  static public void main(String[] passedArgs) {
    String[] appletArgs = new String[] { "naien" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  } 
}
